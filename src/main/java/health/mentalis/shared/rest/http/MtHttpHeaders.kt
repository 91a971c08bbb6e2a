/*
 * Holds the custom HTTP header names as compile-time string constants, so every request and
 * response spells them the same way.
 */
package health.mentalis.shared.rest.http

object MtHttpHeaders {
    const val X_MT_LAST_MODIFIED = "X-Mt-Last-Modified"
    const val X_MT_IF_MODIFIED_SINCE = "X-Mt-If-Modified-Since"
    const val X_MT_APP_VERSION_CODE = "X-Mt-AppVersionCode"
    const val X_MT_DEVICE_MODEL = "X-Mt-DeviceModel"
    const val X_MT_OS = "X-Mt-Os"
    const val X_MT_APP = "X-Mt-App"
}
