/*
 * Drives the login form. On create it fills in texts and options. It keeps the login button
 * enabled only while the form is complete, and each input change event reruns that same check. The
 * login itself runs off the UI thread. Success moves onboarding to the next component. A failure
 * is sorted by exception type into a dialog, a credentials message or a generic message, and the
 * form is then reopened with the password cleared.
 */
package health.mentalis.shared.components.login

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.components.dataprivacy.DataPrivacyPolicyLinkResolver
import health.mentalis.shared.dialogs.login.LoggedInOnAnotherDeviceDialogFacade
import health.mentalis.shared.model.rest.WebApplicationExceptionRestModel
import health.mentalis.shared.rest.exceptions.response.ResponseException
import health.mentalis.shared.rest.exceptions.response.UnauthorizedException
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.coroutines.withUIContext
import health.mentalis.shared.util.servicelocator.ServiceLocator

import io.ktor.client.statement.readText
import io.ktor.http.HttpStatusCode

class LoginPresenter(
    serviceLocator: ServiceLocator,
    screen: LoginScreen
) : BasePresenter<LoginScreen>(serviceLocator, screen) {

    companion object {
        val COMPONENT_IDENTIFIER = ComponentIdentifier("Login")
    }

    override val statisticEventLogger: CoreStatisticEventLogger =
        statisticEventLoggerFactory.createCoreStatisticEventLogger(CoreStatisticEventLogger.Component.LoginScreen)

    override val componentIdentifier: ComponentIdentifier
        get() = COMPONENT_IDENTIFIER

    private val dataPrivacyPolicyLinkResolver: DataPrivacyPolicyLinkResolver by serviceLocator.get(DataPrivacyPolicyLinkResolver::class)
    private val loggedInOnAnotherDeviceDialogFacade: LoggedInOnAnotherDeviceDialogFacade by serviceLocator.get(LoggedInOnAnotherDeviceDialogFacade::class)

    override fun create() {
        super.create()

        // An existing session finishes the component before any view is set up.
        if (userManager.isUserLoggedIn()) {
            screen.finishComponent()
        } else {
            screen.setAppName(applicationUtil.getBuildVariantName())

            screen.setDataPrivacyPolicyText(
                stringResolver.get(
                    "LOGIN_DATA_PRIVACY_POLICY_TEXT",
                    dataPrivacyPolicyLinkResolver.getDataPrivacyPolicyLink()
                )
            )

            screen.setInstructionsForUseVisible(appConfig.isInstructionsForUseEnabled)

            // Appstinence builds use their own instructions text key.
            screen.setInstructionsForUseText(
                if (appConfig.isAppstinenceApp) {
                    stringResolver.get("LOGIN_INSTRUCTIONS_FOR_USE_TEXT_APPSTINENCE")
                } else {
                    stringResolver.get("LOGIN_INSTRUCTIONS_FOR_USE_TEXT")
                }
            )

            // Sets the initial button state from the current field contents, so the button is
            // disabled while any field is empty.
            enableOrDisableLoginButtonIfRequirementsFulfilled()

            screen.initializeViews()
        }
    }

    /**
     * Enables the button only when email and password are non-empty and data privacy is checked;
     * the instructions box counts only when that feature is on. For example, with instructions
     * disabled, email "a", password "b" and privacy checked, the button is enabled even though the
     * instructions box is unchecked.
     */
    private fun enableOrDisableLoginButtonIfRequirementsFulfilled() {
        screen.setLoginButtonEnabled(
            screen.getEmailFromInputField().isNotEmpty()
                    && screen.getPasswordFromInputField().isNotEmpty()
                    && screen.isDataPrivacyChecked()
                    && (if (appConfig.isInstructionsForUseEnabled) screen.isInstructionsForUseChecked() else true)
        )
    }

    fun onUsernameTextChanged() {
        enableOrDisableLoginButtonIfRequirementsFulfilled()
    }

    fun onPasswordTextChanged() {
        enableOrDisableLoginButtonIfRequirementsFulfilled()
    }

    fun onDataPrivacyPolicyToggled() {
        enableOrDisableLoginButtonIfRequirementsFulfilled()
    }

    fun onInstructionsForUseToggled() {
        enableOrDisableLoginButtonIfRequirementsFulfilled()
    }

    fun onLoginClicked() {
        // Field values are read first, and the inputs are disabled on the UI thread before the
        // login call runs in the background.
        background {
            try {
                val emailFromInputField = screen.getEmailFromInputField()
                val passwordFromInputField = screen.getPasswordFromInputField()

                withUIContext {
                    screen.setInputFieldsEnabled(false)
                }

                userManager.login(this@LoginPresenter, emailFromInputField, passwordFromInputField)

                withUIContext {
                    // Navigation is reached only if login returned without throwing.
                    onboardingComponentNavigator.goToNextComponent(this@LoginPresenter)
                }
            } catch (e: Exception) {
                withUIContext {
                    // A conflict means the user is already logged in on another device
                    if (e is ResponseException && e.status == HttpStatusCode.Conflict) {
                        // The conflict response body is parsed into the server's exception model
                        // so that its message can be shown in the dialog.
                        val rest =
                            json.decodeFromString(WebApplicationExceptionRestModel.serializer(), e.response.readText())
                        loggedInOnAnotherDeviceDialogFacade.showLoggedInOnAnotherDeviceDialog(
                            this@LoginPresenter,
                            rest.message
                        )
                    } else if (e is UnauthorizedException) {
                        toaster.showToast(
                            screen,
                            stringResolver.get("LOGIN_FAILED_USERNAME_OR_PASSWORD_INCORRECT")
                        )

                        screen.showLoginErrorHint()
                    } else {
                        toaster.showToast(screen, stringResolver.get("LOGIN_FAILED"))
                    }

                    // Every failure path re-enables the inputs and clears the password, so the
                    // user must retype it for the next attempt.
                    screen.setInputFieldsEnabled(true)
                    screen.clearPasswordInputField()
                }
            }
        }
    }

    fun onPasswordResetClicked() {
        // Opens password reset with this component's navigation state.
        componentNavigator.goToPasswordReset(navigationComponentState)
    }
}
