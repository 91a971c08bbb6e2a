package health.mentalis.shared.components

/**
 * The interface for screens that can be shown to the user.
 */
interface Screen {

    /**
     * Creates the screen.
     */
    fun create()

    /**
     * Shows the screen and register event listeners if necessary.
     */
    fun show()

    /**
     * Hides the screen and unregisters the event listeners.
     */
    fun hide()

    /**
     * Destroys the screen and releases all resources.
     */
    fun destroy()

    /**
     * Finishes the component.
     */
    fun finishComponent()

    /**
     * Sets whether the screen currently is allowed to take screenshots.
     */
    fun setTakingScreenshotsEnabled(enabled: Boolean)
}
