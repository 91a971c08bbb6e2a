/*
 * The presenter uses this view contract to read the typed email and switch the inputs, the button
 * and the result states.
 */
package health.mentalis.shared.components.password.reset

import health.mentalis.shared.components.Screen

interface PasswordResetScreen : Screen {
    val emailFromInputField: String
    fun setInputFieldsEnabled(enabled: Boolean)
    fun setPasswordResetButtonEnabled(enabled: Boolean)
    fun clearEmailInputField()
    fun showSuccess()
    fun showError()
}
