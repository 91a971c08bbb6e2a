/*
 * Default listener whose dismiss handling just closes the given dialog.
 */
package health.mentalis.shared.dialogs

open class DialogActionListener {
    open fun onDismiss(dialog: Dialog<DialogActionListener, DialogParameterBundle>) {
        dialog.close()
    }
}
