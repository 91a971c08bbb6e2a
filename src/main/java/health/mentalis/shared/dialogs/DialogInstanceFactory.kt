/*
 * Creates the concrete AbstractDialog for the given listener and parameter types. It passes
 * through the two view-building functions, which AbstractDialog.initialize calls with the dialog
 * itself.
 */
package health.mentalis.shared.dialogs

import health.mentalis.shared.components.Screen

interface DialogInstanceFactory {
    fun <ActionListenerType : DialogActionListener, ParameterBundleType : DialogParameterBundle> createDialogInstance(
        screen: Screen,
        actionListener: ActionListenerType,
        parameterBundle: ParameterBundleType,
        createDialogHeaderView: (dialog: Dialog<ActionListenerType, ParameterBundleType>) -> DialogHeaderView,
        createDialogView: (dialog: Dialog<ActionListenerType, ParameterBundleType>) -> DialogView<ActionListenerType, ParameterBundleType>,
    ): AbstractDialog<ActionListenerType, ParameterBundleType>
}
