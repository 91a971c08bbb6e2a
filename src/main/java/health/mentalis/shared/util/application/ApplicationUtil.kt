/*
 * Declares platform-dependent application helpers: build variant and device information, the
 * time-of-day switch as hours and minutes, opening a link with optional callbacks, and closing the
 * app.
 */
package health.mentalis.shared.util.application

import health.mentalis.shared.components.Screen

interface ApplicationUtil {
    fun getBuildVariantName(): String
    fun getDeviceModel(): String
    fun getOperatingSystemVersion(): String
    fun getTimeOfDaySwitchHours(): Int
    fun getTimeOfDaySwitchMinutes(): Int

    fun openLink(
        screen: Screen,
        path: String,
        success: (() -> Unit)? = null,
        failure: (() -> Unit)? = null,
    )

    fun closeApplication(screen: Screen)
}
