/*
 * Builds the body view for a dialog and keeps its listener and parameter types. Each
 * AbstractDialogFactory subclass supplies one.
 */
package health.mentalis.shared.dialogs

interface DialogViewFactory<ActionListenerType : DialogActionListener, ParameterBundleType : DialogParameterBundle> {
    fun createDialogView(
        dialog: Dialog<ActionListenerType, ParameterBundleType>,
        actionListener: ActionListenerType,
        parameterBundle: ParameterBundleType
    ): DialogView<ActionListenerType, ParameterBundleType>
}
