/*
 * Drives a password-reset form in which the reset button is enabled only while the email field
 * holds text, and a click sends that email to the users API off the UI thread. create() sets the
 * first button state and onEmailTextChanged re-checks it. onPasswordResetClicked reads the screen,
 * locks the inputs, calls the API and reports success or failure by toast and screen state.
 */
package health.mentalis.shared.components.password.reset

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.rest.UsersApi
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.coroutines.withUIContext
import health.mentalis.shared.util.servicelocator.ServiceLocator

class PasswordResetPresenter(serviceLocator: ServiceLocator, screen: PasswordResetScreen) :
    BasePresenter<PasswordResetScreen>(serviceLocator, screen) {

    private val usersApi: UsersApi by serviceLocator.get(UsersApi::class)

    override val statisticEventLogger: CoreStatisticEventLogger =
        statisticEventLoggerFactory.createCoreStatisticEventLogger(CoreStatisticEventLogger.Component.PasswordResetScreen)

    override val componentIdentifier: ComponentIdentifier
        get() = COMPONENT_IDENTIFIER

    companion object {
        val COMPONENT_IDENTIFIER = ComponentIdentifier("PasswordReset")
    }

    override fun create() {
        super.create()
        enableOrDisablePasswordResetButtonIfRequirementsFulfilled()
    }

    /**
     * An email of only spaces still counts as non-empty here, so the button is enabled for it.
     */
    private fun enableOrDisablePasswordResetButtonIfRequirementsFulfilled() {
        val emailEnteredIsNotEmpty = screen.emailFromInputField.isNotEmpty()
        screen.setPasswordResetButtonEnabled(emailEnteredIsNotEmpty)
    }

    fun onEmailTextChanged() {
        enableOrDisablePasswordResetButtonIfRequirementsFulfilled()
    }

    fun onPasswordResetClicked() {
        // Runs in the background, so every screen change inside must be wrapped in withUIContext.
        background {
            try {
                val emailFromInputField = screen.emailFromInputField
                withUIContext { screen.setInputFieldsEnabled(false) }

                // An empty email is thrown as an exception so it takes the same failure path as an
                // API error: a toast, then showError().
                if (emailFromInputField.isEmpty()) {
                    throw Exception("email is empty")
                }

                usersApi.resetPassword(emailFromInputField)
                withUIContext {
                    toaster.showToast(screen, stringResolver.get("PASSWORD_RESET_SUCCESS"))
                    screen.showSuccess()
                }
            } catch (e: Exception) {
                logger.e("password reset failed", e)
                withUIContext {
                    toaster.showToast(screen, stringResolver.get("PASSWORD_RESET_FAILED"))
                    screen.showError()
                }
            } finally {
                withUIContext {
                    screen.setInputFieldsEnabled(true)
                    screen.clearEmailInputField()
                }
            }
        }
    }
}
