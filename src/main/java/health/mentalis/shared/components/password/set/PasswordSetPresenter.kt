/*
 * Presenter for a screen where the user sets a new password with a token passed in through
 * navigation data. The token has to be read in initializeExtras before onSetPasswordClicked sends
 * it. create and both text-change callbacks recompute whether the submit button is enabled. A
 * click reads both fields, validates them locally, sends the new password with the token through
 * UsersApi, then moves to login or closes the application. Each failure is turned into a toast.
 */
package health.mentalis.shared.components.password.set

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.navigation.ComponentNavigationData
import health.mentalis.shared.rest.UsersApi
import health.mentalis.shared.rest.exceptions.response.BadRequestException
import health.mentalis.shared.rest.exceptions.response.NotFoundException
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.coroutines.withUIContext
import health.mentalis.shared.util.password.PasswordUtil
import health.mentalis.shared.util.servicelocator.ServiceLocator

class PasswordSetPresenter(
        serviceLocator: ServiceLocator,
        screen: PasswordSetScreen) : BasePresenter<PasswordSetScreen>(serviceLocator, screen) {

    companion object {
        /**
         * Navigation key whose string value becomes passwordSetToken in initializeExtras.
         */
        const val EXTRA_PASSWORD_SET_TOKEN = "EXTRA_PASSWORD_SET_TOKEN"

        val COMPONENT_IDENTIFIER = ComponentIdentifier("PasswordSet")
    }

    /**
     * Reading this lateinit property before initializeExtras has assigned it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var passwordSetToken: String

    private val usersApi by serviceLocator.get<UsersApi>()

    override val statisticEventLogger = statisticEventLoggerFactory.createCoreStatisticEventLogger(CoreStatisticEventLogger.Component.PasswordSetScreen)

    override val componentIdentifier: ComponentIdentifier
        get() = COMPONENT_IDENTIFIER

    private val passwordUtil by serviceLocator.get<PasswordUtil>()

    override fun initializeExtras(componentNavigationData: ComponentNavigationData) {
        super.initializeExtras(componentNavigationData)

        passwordSetToken = componentNavigationData.getStringNotNull(EXTRA_PASSWORD_SET_TOKEN)
    }

    override fun create() {
        super.create()

        enableOrDisablePasswordSetButtonIfRequirementsFulfilled()
    }

    private fun enableOrDisablePasswordSetButtonIfRequirementsFulfilled() {
        // Only checks that both fields are non-empty, so "abc" and "" leave the button disabled.
        // Matching and strength rules are checked later by validateNewPassword on submit.
        screen.setPasswordSetButtonEnabled(screen.newPasswordFromInputField.isNotEmpty() && screen.newPasswordRepeatFromInputField.isNotEmpty())
    }

    fun onNewPasswordTextChanged() {
        enableOrDisablePasswordSetButtonIfRequirementsFulfilled()
    }

    fun onNewPasswordRepeatTextChanged() {
        enableOrDisablePasswordSetButtonIfRequirementsFulfilled()
    }

    fun onSetPasswordClicked() {
        background {
            try {
                // Both values are captured before the fields are disabled and later cleared.
                val newPassword = screen.newPasswordFromInputField
                val newPasswordRepeat = screen.newPasswordRepeatFromInputField

                withUIContext {
                    screen.setInputFieldsEnabled(false)
                }

                // A non-null result is the message to show, and in that case nothing is sent to
                // the server.
                val errorMessage = passwordUtil.validateNewPassword(newPassword, newPasswordRepeat)

                if (errorMessage != null) {
                    withUIContext {
                        toaster.showToast(screen, errorMessage)
                    }
                } else {
                    usersApi.setPassword(passwordSetToken, newPassword)

                    withUIContext {
                        toaster.showToast(screen, stringResolver.get("PASSWORD_CHANGE_SUCCESS"))
                    }

                    // A user who is not logged in is sent to the login screen; a logged-in user
                    // has the application closed instead.
                    if (!userManager.isUserLoggedIn()) {
                        componentNavigator.goToLogin(navigationComponentState)
                    } else {
                        applicationUtil.closeApplication(screen)
                    }
                }
            } catch (exception: Exception) {
                withUIContext {
                    // Exceptions from validation or from setPassword both end up here.
                    // BadRequestException and NotFoundException get their own messages, and any
                    // other exception gets a generic failure toast.
                    when (exception) {
                        is BadRequestException -> toaster.showToast(screen, stringResolver.get("PASSWORD_CHANGE_FAILED_PASSWORD_INVALID_GENERAL_ERROR"))
                        is NotFoundException -> toaster.showToast(screen, stringResolver.get("PASSWORD_SET_FAILED_URL_INVALID"))
                        else -> toaster.showToast(screen, stringResolver.get("PASSWORD_CHANGE_FAILED"))
                    }
                }
            } finally {
                // Always re-enable and clear the input fields, whatever the outcome
                withUIContext {
                    // This also runs after the success path, so the fields are cleared even after
                    // navigation or closing has been started.
                    screen.setInputFieldsEnabled(true)
                    screen.clearPasswordInputFields()
                }
            }
        }
    }
}
