/*
 * Declares what the presenter needs from the view: the three field texts, plus switches for the
 * button, input state and clearing.
 */
package health.mentalis.shared.components.password.change

import health.mentalis.shared.components.Screen

interface PasswordChangeScreen : Screen {

    val currentPassword: String
    val newPassword: String
    val newPasswordRepeat: String

    fun initializeViews()
    fun setPasswordChangeButtonEnabled(enabled: Boolean)
    fun setInputFieldsEnabled(enabled: Boolean)
    fun clearPasswordInputFields()
}
