/*
 * Header part of a dialog that can enable or disable its inputs.
 */
package health.mentalis.shared.dialogs

interface DialogHeaderView {
    fun doSetInputFieldsEnabled(enabled: Boolean)
}
