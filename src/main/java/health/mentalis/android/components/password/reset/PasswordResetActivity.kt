/*
 * A password-reset screen where the user enters an email address. Edits and clicks are sent to
 * PasswordResetPresenter, which reads the address through emailFromInputField. The presenter then
 * uses the enable, clear and result methods to lock the form during a request and show the
 * outcome.
 */
package health.mentalis.android.components.password.reset

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.shared.components.password.reset.PasswordResetPresenter
import health.mentalis.shared.components.password.reset.PasswordResetScreen
import health.mentalis.shared.util.servicelocator.serviceLocator

open class PasswordResetActivity : AbstractPresenterActivity<PasswordResetScreen, PasswordResetPresenter>(),
    PasswordResetScreen {

    override fun createPresenter(): PasswordResetPresenter {
        return PasswordResetPresenter(serviceLocator, this)
    }

    override fun create() {
        // The base class's create runs first, and the listener wiring is added after it.
        super.create()

        findViewById<TextInputEditText>(R.id.editTextEmail).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    //not needed
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    //not needed
                }

                // Fires once per edit after the text has changed, so the presenter can re-check
                // the address immediately.
                override fun afterTextChanged(s: Editable?) {
                    presenter.onEmailTextChanged()
                }
            }
        )

        findViewById<Button>(R.id.buttonResetPassword).setOnClickListener {
            presenter.onPasswordResetClicked()
        }
    }

    override val emailFromInputField: String
        get() = findViewById<TextInputEditText>(R.id.editTextEmail).text.toString()

    override fun setPasswordResetButtonEnabled(enabled: Boolean) {
        findViewById<Button>(R.id.buttonResetPassword).apply {
            isEnabled = enabled
        }
    }

    /**
     * Passing true re-enables the reset button as well, regardless of the state
     * setPasswordResetButtonEnabled left it in.
     */
    override fun setInputFieldsEnabled(enabled: Boolean) {
        findViewById<TextInputEditText>(R.id.editTextEmail).apply {
            isEnabled = enabled
        }
        findViewById<Button>(R.id.buttonResetPassword).apply {
            isEnabled = enabled
        }
    }

    override fun clearEmailInputField() {
        findViewById<TextInputEditText>(R.id.editTextEmail).text?.clear()
    }

    /**
     * Success also hides the form container, so the user cannot send a second request from this
     * screen.
     */
    override fun showSuccess() {
        findViewById<TextView>(R.id.resultSuccess).visibility = View.VISIBLE
        findViewById<TextView>(R.id.resultError).visibility = View.GONE
        findViewById<LinearLayout>(R.id.container).visibility = View.GONE
    }

    /**
     * The container's visibility is left as it is, so after an error the form stays usable for a
     * retry. Once showSuccess has hidden the container, this method does not bring it back.
     */
    override fun showError() {
        findViewById<TextView>(R.id.resultSuccess).visibility = View.GONE
        findViewById<TextView>(R.id.resultError).visibility = View.VISIBLE
    }
}
