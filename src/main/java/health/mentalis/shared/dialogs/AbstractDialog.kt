/*
 * Base dialog that keeps an open flag and builds its header and body views from the two functions
 * passed to the constructor. The views exist only after initialize runs. open and close only flip
 * the flag, and setInputFieldsEnabled passes the change to both views only while that flag is set.
 */
package health.mentalis.shared.dialogs

import health.mentalis.shared.components.Screen

abstract class AbstractDialog<ActionListenerType : DialogActionListener, ParameterBundleType : DialogParameterBundle>(
    override var screen: Screen,
    final override var actionListener: ActionListenerType,
    final override var parameterBundle: ParameterBundleType,
    private val createDialogHeaderView: (dialog: Dialog<ActionListenerType, ParameterBundleType>) -> DialogHeaderView,
    private val createDialogView: (dialog: Dialog<ActionListenerType, ParameterBundleType>) -> DialogView<ActionListenerType, ParameterBundleType>,
) : Dialog<ActionListenerType, ParameterBundleType> {

    /**
     * These are lateinit, so reading either view before initialize throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var dialogHeaderView: DialogHeaderView
    override lateinit var dialogView: DialogView<ActionListenerType, ParameterBundleType>

    protected var open: Boolean = false

    open fun initialize() {
        dialogHeaderView = createDialogHeaderView(this)
        dialogView = createDialogView(this)
    }

    /**
     * A call made while closed is dropped, not stored, so a later open does not apply it.
     */
    override fun setInputFieldsEnabled(enabled: Boolean) {
        if (this.isOpen()) {
            dialogHeaderView.doSetInputFieldsEnabled(enabled)
            dialogView.doSetInputFieldsEnabled(enabled)
        }
    }

    override fun isOpen(): Boolean {
        return open
    }

    override fun open() {
        open = true
    }

    override fun close() {
        open = false
    }
}
