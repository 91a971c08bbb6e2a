/*
 * Builds a dialog's header view from the dialog, listener and parameters, using only the base
 * types.
 */
package health.mentalis.shared.dialogs

interface DialogHeaderViewFactory {
    fun createDialogHeaderView(
        dialog: Dialog<DialogActionListener, DialogParameterBundle>,
        actionListener: DialogActionListener,
        parameterBundle: DialogParameterBundle
    ): DialogHeaderView
}
