/*
 * A screen for setting a new password when opened from a link. Before the presenter starts, the
 * token is taken from the last segment of the intent's data URI path and placed into the
 * navigation data. After that, the same pattern as the other password screens applies: edits in
 * the two password fields and the button click go to PasswordSetPresenter. The presenter reads the
 * fields through the getters and drives the widgets through the enable and clear methods.
 */
package health.mentalis.android.components.password.set

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import com.google.android.material.textfield.TextInputEditText
import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.shared.components.password.set.PasswordSetPresenter
import health.mentalis.shared.components.password.set.PasswordSetScreen
import health.mentalis.shared.navigation.ComponentNavigationData
import health.mentalis.shared.util.servicelocator.serviceLocator

open class PasswordSetActivity : AbstractPresenterActivity<PasswordSetScreen, PasswordSetPresenter>(),
    PasswordSetScreen {

    /**
     * The activity is handed over as the PasswordSetScreen, so the presenter's calls come back to
     * the overrides in this class.
     */
    override fun createPresenter(): PasswordSetPresenter {
        return PasswordSetPresenter(serviceLocator, this)
    }

    override fun processComponentNavigationData(componentNavigationData: ComponentNavigationData) {
        // Example: a path "/password/set/abc123" splits into "", "password", "set" and "abc123",
        // so the token is "abc123". A path with a trailing slash yields "" as its last element. A
        // missing URI or missing path also yields "" through the elvis fallback.
        val pathSegments = this.intent.data?.path?.split("/")
        val lastPathElement = pathSegments?.last() ?: ""
        // The token is stored under this literal key, so any code that reads it must use exactly
        // the same string.
        componentNavigationData.putString("EXTRA_PASSWORD_SET_TOKEN", lastPathElement)
    }

    override fun create() {
        super.create()

        findViewById<TextInputEditText>(R.id.passwordField).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    //not needed
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    //not needed
                }

                // Only afterTextChanged is used, so the presenter is told about an edit after the
                // field already holds the new text.
                override fun afterTextChanged(s: Editable?) {
                    presenter.onNewPasswordTextChanged()
                }
            }
        )

        findViewById<TextInputEditText>(R.id.passwordRepeatField).addTextChangedListener(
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

        findViewById<Button>(R.id.setPasswordButton).setOnClickListener {
            presenter.onSetPasswordClicked()
        }
    }

    /**
     * Read straight from the widget on every access; nothing is cached here.
     */
    override val newPasswordFromInputField: String
        get() = findViewById<TextInputEditText>(R.id.passwordField).text.toString()

    override val newPasswordRepeatFromInputField: String
        get() = findViewById<TextInputEditText>(R.id.passwordRepeatField).text.toString()

    override fun setPasswordSetButtonEnabled(enabled: Boolean) {
        findViewById<Button>(R.id.setPasswordButton).apply {
            isEnabled = enabled
        }
    }

    /**
     * Passing true re-enables the set button too, even if setPasswordSetButtonEnabled had disabled
     * it, so the presenter may need to update the button afterwards.
     */
    override fun setInputFieldsEnabled(enabled: Boolean) {
        findViewById<TextInputEditText>(R.id.passwordField).apply {
            isEnabled = enabled
        }
        findViewById<TextInputEditText>(R.id.passwordRepeatField).apply {
            isEnabled = enabled
        }
        findViewById<Button>(R.id.setPasswordButton).apply {
            isEnabled = enabled
        }
    }

    /**
     * Clearing through the Editable can fire the fields' watchers, which sends change callbacks
     * back to the presenter.
     */
    override fun clearPasswordInputFields() {
        findViewById<TextInputEditText>(R.id.passwordField).text?.clear()
        findViewById<TextInputEditText>(R.id.passwordRepeatField).text?.clear()
    }
}
