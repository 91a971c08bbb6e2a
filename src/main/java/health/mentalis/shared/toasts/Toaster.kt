package health.mentalis.shared.toasts

import health.mentalis.shared.components.Screen

/**
 * Provides method to show toast messages to [Screen]s
 *
 */
interface Toaster {

    /**
     * Show a toast message
     *
     * @param screen the screen to show the toast on
     * @param text to show
     */
    fun showToast(
        screen: Screen,
        text: String
    )
}
