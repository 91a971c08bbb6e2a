/*
 * Body view of a dialog, typed by its listener and parameters, that can toggle its inputs.
 */
package health.mentalis.shared.dialogs

interface DialogView<ActionListenerType : DialogActionListener, ParameterBundleType : DialogParameterBundle> {
    fun doSetInputFieldsEnabled(enabled: Boolean)
}
