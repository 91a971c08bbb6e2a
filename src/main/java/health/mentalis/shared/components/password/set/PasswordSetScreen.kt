/*
 * View for setting a password: exposes both typed entries, toggles inputs and button, and clears
 * the fields.
 */
package health.mentalis.shared.components.password.set

import health.mentalis.shared.components.Screen

interface PasswordSetScreen : Screen {
    val newPasswordFromInputField: String
    val newPasswordRepeatFromInputField: String
    fun setInputFieldsEnabled(enabled: Boolean)
    fun setPasswordSetButtonEnabled(enabled: Boolean)
    fun clearPasswordInputFields()
}
