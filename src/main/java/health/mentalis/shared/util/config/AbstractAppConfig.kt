/*
 * Derives the platform and app-variant flags of AppConfig from the OPERATING_SYSTEM_NAME constant
 * and from the application id that subclasses supply, leaving the remaining settings to them.
 */
package health.mentalis.shared.util.config

abstract class AbstractAppConfig : AppConfig {
    override val isAndroidApp: Boolean
        get() = OPERATING_SYSTEM_NAME == "android"

    override val isIosApp: Boolean
        get() = OPERATING_SYSTEM_NAME == "ios"

    override val isStudyPositivApp: Boolean
        get() = isBuildVariant("health.mentalis.android.study.positiv") || isBuildVariant("health.mentalis.ios.study.positiv")

    override val isStudySmartApp: Boolean
        get() = isBuildVariant("health.mentalis.android.study.smart") || isBuildVariant("health.mentalis.ios.study.smart")

    override val isSleepwellApp: Boolean
        get() = isBuildVariant("health.mentalis.android.sleepwell") || isBuildVariant("health.mentalis.ios.sleepwell")

    override val isAppstinenceApp: Boolean
        get() = isBuildVariant("health.mentalis.android.appstinence") || isBuildVariant("health.mentalis.ios.appstinence")

    /**
     * Matches by prefix, so an id such as health.mentalis.android.sleepwell.debug still counts as
     * the sleepwell variant; each variant flag checks both the Android and the iOS prefix.
     */
    private fun isBuildVariant(buildVariantName: String): Boolean {
        return applicationId.startsWith(buildVariantName)
    }

    override val isInstructionsForUseEnabled: Boolean
        get() = isAppstinenceApp
}
