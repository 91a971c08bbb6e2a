/*
 * Creates a dialog for a screen from a listener and parameters. One method returns it as built,
 * the other also opens it.
 */
package health.mentalis.shared.dialogs

import health.mentalis.shared.components.Screen

interface DialogFactory<ActionListenerType : DialogActionListener, ParameterBundleType : DialogParameterBundle> {
    fun createDialog(
        screen: Screen,
        actionListener: ActionListenerType,
        parameterBundle: ParameterBundleType
    ): Dialog<ActionListenerType, ParameterBundleType>

    fun createDialogAndShow(
        screen: Screen,
        actionListener: ActionListenerType,
        parameterBundle: ParameterBundleType
    ): Dialog<ActionListenerType, ParameterBundleType>
}
