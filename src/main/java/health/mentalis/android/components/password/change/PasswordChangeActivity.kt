/*
 * An Android password-change screen that serves as the passive view for PasswordChangePresenter.
 * It reports every edit in its three password fields, and every button click, to the presenter.
 * The presenter reads the field contents back through the three getter properties and drives the
 * widgets through the enable and clear methods. The activity keeps no copies of its own: each call
 * looks its widget up again by ID, so the widgets are the only place the values live.
 */
package health.mentalis.android.components.password.change

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import com.google.android.material.textfield.TextInputEditText
import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.shared.components.password.change.PasswordChangePresenter
import health.mentalis.shared.components.password.change.PasswordChangeScreen
import health.mentalis.shared.util.servicelocator.serviceLocator

open class PasswordChangeActivity : AbstractPresenterActivity<PasswordChangeScreen, PasswordChangePresenter>(),
    PasswordChangeScreen {

    override fun createPresenter(): PasswordChangePresenter {
        // The activity passes itself as the PasswordChangeScreen, so the presenter's calls land in
        // the overrides below.
        return PasswordChangePresenter(serviceLocator, this)
    }

    override fun initializeViews() {

        // Only afterTextChanged does work, because by then the Editable already holds the new text
        // and the presenter's read of currentPassword sees the result of the edit.
        findViewById<TextInputEditText>(R.id.currentPasswordEditText).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    //not needed
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    //not needed
                }

                override fun afterTextChanged(s: Editable?) {
                    presenter.onCurrentPasswordTextChanged()
                }
            }
        )

        findViewById<TextInputEditText>(R.id.newPasswordEditText).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    //not needed
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    //not needed
                }

                override fun afterTextChanged(s: Editable?) {
                    presenter.onNewPasswordTextChanged()
                }
            }
        )

        findViewById<TextInputEditText>(R.id.newPasswordRepeatEditText).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // not needed
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // not needed
                }

                override fun afterTextChanged(s: Editable?) {
                    presenter.onNewPasswordRepeatTextChanged()
                }
            }
        )

        // The button only raises the event; the presenter gathers the values itself through the
        // getters.
        findViewById<Button>(R.id.changePasswordButton).setOnClickListener {
            presenter.onChangePasswordClicked()
        }
    }

    /**
     * The value is read from the widget on every access, so it always reflects what is on screen
     * at that moment.
     */
    override val currentPassword: String
        get() = findViewById<TextInputEditText>(R.id.currentPasswordEditText).text.toString()

    override val newPassword: String
        get() = findViewById<TextInputEditText>(R.id.newPasswordEditText).text.toString()

    override val newPasswordRepeat: String
        get() = findViewById<TextInputEditText>(R.id.newPasswordRepeatEditText).text.toString()

    override fun setPasswordChangeButtonEnabled(enabled: Boolean) {
        findViewById<Button>(R.id.changePasswordButton).apply {
            isEnabled = enabled
        }
    }

    /**
     * Passing true also re-enables the change button, overriding whatever
     * setPasswordChangeButtonEnabled last set. For example, re-enabling the inputs after a request
     * makes the button clickable even when the fields are empty, unless the presenter disables it
     * again afterwards.
     */
    override fun setInputFieldsEnabled(enabled: Boolean) {
        findViewById<TextInputEditText>(R.id.currentPasswordEditText).apply {
            isEnabled = enabled
        }
        findViewById<TextInputEditText>(R.id.newPasswordEditText).apply {
            isEnabled = enabled
        }
        findViewById<TextInputEditText>(R.id.newPasswordRepeatEditText).apply {
            isEnabled = enabled
        }
        findViewById<Button>(R.id.changePasswordButton).apply {
            isEnabled = enabled
        }
    }

    /**
     * Clearing goes through each field's Editable, where its TextWatcher is attached, so it can
     * trigger the presenter's change callbacks. A field whose text is null is skipped.
     */
    override fun clearPasswordInputFields() {
        findViewById<TextInputEditText>(R.id.currentPasswordEditText).text?.clear()
        findViewById<TextInputEditText>(R.id.newPasswordEditText).text?.clear()
        findViewById<TextInputEditText>(R.id.newPasswordRepeatEditText).text?.clear()
    }

}
