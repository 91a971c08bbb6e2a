/*
 * Contract for a dialog on a Screen. It exposes its listener, parameters and its header and body
 * views, an open state set by open and close, and input enabling.
 */
package health.mentalis.shared.dialogs

import health.mentalis.shared.components.Screen

interface Dialog<ActionListenerType : DialogActionListener, ParameterBundleType : DialogParameterBundle> {
    var screen: Screen

    var actionListener: ActionListenerType

    var dialogHeaderView: DialogHeaderView

    var dialogView: DialogView<ActionListenerType, ParameterBundleType>

    var parameterBundle: ParameterBundleType

    fun setInputFieldsEnabled(enabled: Boolean)

    fun isOpen(): Boolean

    fun open()

    fun close()
}
