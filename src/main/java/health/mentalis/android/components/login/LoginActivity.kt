/*
 * Collects login credentials and consent for the LoginPresenter: each edit, checkbox toggle or
 * button press is forwarded to the presenter, which reads the current values back through the
 * getter methods and drives the view through the setters for enabling, errors and texts. No input
 * is cached in the activity; every getter and setter looks its view up by id on each call, so the
 * layout is the only state they share.
 */
package health.mentalis.android.components.login

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.views.text.MarkdownTextView
import health.mentalis.shared.components.login.LoginPresenter
import health.mentalis.shared.components.login.LoginScreen
import health.mentalis.shared.util.servicelocator.getServiceLocator

open class LoginActivity : AbstractPresenterActivity<LoginScreen, LoginPresenter>(), LoginScreen {

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter(getServiceLocator(), this)
    }

    override fun initializeViews() {
        // The login screen shows no action bar; the safe call tolerates a theme without one.
        supportActionBar?.hide()

        // Underlines the forgot-password button's label by setting the flag on its paint.
        findViewById<Button>(R.id.buttonForgotPassword).paint.isUnderlineText = true

        // Only afterTextChanged is used; it tells the presenter the email changed without passing
        // the text, which is read later through getEmailFromInputField.
        findViewById<TextInputEditText>(R.id.editTextEmail).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.onUsernameTextChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        findViewById<TextInputEditText>(R.id.editTextPassword).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.onPasswordTextChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Both checkbox listeners ignore the new checked state; the presenter reads it through
        // isDataPrivacyChecked and isInstructionsForUseChecked.
        findViewById<CheckBox>(R.id.checkBoxDataPrivacy).setOnCheckedChangeListener { _, _ ->
            presenter.onDataPrivacyPolicyToggled()
        }
        findViewById<CheckBox>(R.id.checkBoxInstructionsForUse).setOnCheckedChangeListener { _, _ ->
            presenter.onInstructionsForUseToggled()
        }
        findViewById<Button>(R.id.buttonLogin).setOnClickListener { presenter.onLoginClicked() }
        findViewById<Button>(R.id.buttonForgotPassword).setOnClickListener { presenter.onPasswordResetClicked() }
    }

    override fun setAppName(appName: String) {
        // Some app flavours show the name as a text logo, others an image logo
        if (appConfig.isStudyPositivApp || appConfig.isSleepwellApp || appConfig.isAppstinenceApp) {
            // For these flavours the passed name fills the text logo; the image logo branch below
            // does not use it, and any other flavour changes neither container.
            findViewById<LinearLayout>(R.id.textLogoContainer).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textLogoAppName).text = appName
        } else if (appConfig.isStudySmartApp) {
            findViewById<LinearLayout>(R.id.logoContainer).visibility = View.VISIBLE
        }
    }

    override fun setDataPrivacyPolicyText(text: String) {
        findViewById<MarkdownTextView>(R.id.textViewDataPrivacy).text = text
    }

    override fun setInstructionsForUseText(text: String) {
        findViewById<MarkdownTextView>(R.id.textViewInstructionsForUse).text = text
    }

    override fun setInstructionsForUseVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden instructions row takes no layout space.
        findViewById<LinearLayout>(R.id.instructionsForUseContainer).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Returns the field's text as typed, without trimming.
     */
    override fun getEmailFromInputField() = findViewById<TextInputEditText>(R.id.editTextEmail).text.toString()

    override fun getPasswordFromInputField() = findViewById<TextInputEditText>(R.id.editTextPassword).text.toString()

    override fun isDataPrivacyChecked() = findViewById<CheckBox>(R.id.checkBoxDataPrivacy).isChecked

    override fun isInstructionsForUseChecked() = findViewById<CheckBox>(R.id.checkBoxInstructionsForUse).isChecked

    override fun setInputFieldsEnabled(enabled: Boolean) {
        // Toggles all six interactive controls together, including the forgot-password button,
        // unlike setLoginButtonEnabled, which touches only the login button.
        findViewById<TextInputEditText>(R.id.editTextEmail).isEnabled = enabled
        findViewById<TextInputEditText>(R.id.editTextPassword).isEnabled = enabled
        findViewById<CheckBox>(R.id.checkBoxDataPrivacy).isEnabled = enabled
        findViewById<CheckBox>(R.id.checkBoxInstructionsForUse).isEnabled = enabled
        findViewById<Button>(R.id.buttonLogin).isEnabled = enabled
        findViewById<Button>(R.id.buttonForgotPassword).isEnabled = enabled
    }

    override fun setLoginButtonEnabled(enabled: Boolean) {
        findViewById<Button>(R.id.buttonLogin).isEnabled = enabled
    }

    override fun clearPasswordInputField() {
        // The safe call skips clearing when the field has no text object.
        findViewById<TextInputEditText>(R.id.editTextPassword).text?.clear()
    }

    override fun showLoginErrorHint() {
        // A blank error marks the email field without showing a message
        findViewById<TextInputLayout>(R.id.textInputLayoutEmail).error = " "
        // The password layout carries the actual invalid-credentials message from the string
        // resources.
        findViewById<TextInputLayout>(R.id.textInputLayoutPassword).error = getString(R.string.login_error_invalid_credentials)
    }
}
