/*
 * View contract for the login form: the presenter reads field and checkbox values through it and
 * pushes texts, enabled states and error hints back.
 */
package health.mentalis.shared.components.login

import health.mentalis.shared.components.Screen

interface LoginScreen : Screen {

    fun getEmailFromInputField(): String

    fun getPasswordFromInputField(): String

    fun clearPasswordInputField()

    fun isDataPrivacyChecked(): Boolean

    fun isInstructionsForUseChecked(): Boolean

    fun setAppName(appName: String)

    fun setDataPrivacyPolicyText(text: String)

    fun setInstructionsForUseVisible(visible: Boolean)

    fun setInstructionsForUseText(text: String)

    fun setLoginButtonEnabled(enabled: Boolean)

    /**
     * Disables the inputs during a login attempt and enables them again after a failure.
     */
    fun setInputFieldsEnabled(enabled: Boolean)

    fun initializeViews()

    fun showLoginErrorHint()

}
