package health.mentalis.android.util.config

import health.mentalis.shared.util.config.AbstractAppConfig

class AppConfigImpl : AbstractAppConfig() {
    override val applicationId: String
        get() = "health.mentalis.android.study.smart"
    override val versionCode: Int
        get() = 3562
    override val versionName: String
        get() = "v5.1.0-alpha4"
    // The JVM system property mentalis.apiBasePath can point the app at a local stand-in server.
    override val apiBasePath: String
        get() = System.getProperty("mentalis.apiBasePath") ?: "https://smart.backend.example/api"
    /**
     * Built from applicationId, so changing the id also changes this store link.
     */
    override val appStoreLink: String
        get() = "https://play.google.com/store/apps/details?id=$applicationId"
}
