/*
 * Declares the read-only build and platform settings the shared code queries, such as platform
 * flags, app variant, version and API base path.
 */
package health.mentalis.shared.util.config

interface AppConfig {
    val isAndroidApp: Boolean
    val isAppstinenceApp: Boolean
    val isIosApp: Boolean
    val isSleepwellApp: Boolean
    val isStudyPositivApp: Boolean
    val isStudySmartApp: Boolean
    val isInstructionsForUseEnabled: Boolean
    val apiBasePath: String
    val applicationId: String
    val versionCode: Int
    val versionName: String
    val appStoreLink: String
}
