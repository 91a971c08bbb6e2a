/*
 * Runs a password-change form. After each text change it enables the submit button only when all
 * three fields are non-empty. A click starts a background coroutine that reads the fields,
 * disables input and validates the new pair locally. If that passes, it calls the participants API
 * with the stored user UUID. Each failure becomes a toast chosen by exception type. Input is
 * re-enabled and cleared in a finally block, whatever the outcome.
 */
package health.mentalis.shared.components.password.change

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.rest.ParticipantsApi
import health.mentalis.shared.rest.exceptions.response.BadRequestException
import health.mentalis.shared.rest.exceptions.response.UnauthorizedException
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.coroutines.withUIContext
import health.mentalis.shared.util.password.PasswordUtil
import health.mentalis.shared.util.servicelocator.ServiceLocator

class PasswordChangePresenter(
        serviceLocator: ServiceLocator,
        screen: PasswordChangeScreen
) : BasePresenter<PasswordChangeScreen>(serviceLocator, screen) {

    companion object {
        val COMPONENT_IDENTIFIER = ComponentIdentifier("PasswordChange")
    }

    override val componentIdentifier: ComponentIdentifier
        get() = PasswordChangePresenter.COMPONENT_IDENTIFIER

    private val participantsApi: ParticipantsApi by serviceLocator.get()

    private val passwordUtil: PasswordUtil by serviceLocator.get()

    override val statisticEventLogger = statisticEventLoggerFactory.createCoreStatisticEventLogger(
            CoreStatisticEventLogger.Component.PasswordChangeScreen
    )

    override fun create() {
        super.create()
        // Sets the button state from the fields as they stand before the views are initialized.
        enableOrDisablePasswordChangeButtonIfRequirementsFulfilled()
        screen.initializeViews()
    }

    private fun enableOrDisablePasswordChangeButtonIfRequirementsFulfilled() {
        // Only emptiness is checked here, so "abc", "", "" disables the button while "a", "b", "c"
        // enables it; matching and strength rules are left to validateNewPassword on click.
        screen.setPasswordChangeButtonEnabled(
                screen.currentPassword.isNotEmpty() && screen.newPassword.isNotEmpty() && screen.newPasswordRepeat.isNotEmpty()
        )
    }

    fun onCurrentPasswordTextChanged() {
        enableOrDisablePasswordChangeButtonIfRequirementsFulfilled()
    }

    fun onNewPasswordTextChanged() {
        enableOrDisablePasswordChangeButtonIfRequirementsFulfilled()
    }

    fun onNewPasswordRepeatTextChanged() {
        enableOrDisablePasswordChangeButtonIfRequirementsFulfilled()
    }

    fun onChangePasswordClicked() = background {
        try {
            // The values are captured up front because the finally block clears the fields, so
            // they cannot be reread afterwards.
            val currentPassword = screen.currentPassword
            val newPassword = screen.newPassword
            val newPasswordRepeat = screen.newPasswordRepeat

            withUIContext { screen.setInputFieldsEnabled(false) }

            // A non-null result is a message shown to the user as-is, and the API is not called;
            // null means the pair passed.
            val passwordValidationError = passwordUtil.validateNewPassword(newPassword, newPasswordRepeat)

            if (passwordValidationError != null) {
                withUIContext {
                    toaster.showToast(screen, passwordValidationError)
                }
            } else {
                // If no UUID is stored, the !! throws, and that error reaches the generic catch
                // branch, showing PASSWORD_CHANGE_FAILED.
                val userUUID = appPreferenceDao.getString("user_uuid")!!
                participantsApi.changePassword(userUUID, currentPassword, newPassword)
                withUIContext { toaster.showToast(screen, stringResolver.get("PASSWORD_CHANGE_SUCCESS")) }
            }
        } catch (e: Exception) {
            logger.e("change password failed", e)
            withUIContext {
                // The mapping is by exception type: BadRequestException gives the
                // invalid-new-password message, UnauthorizedException gives the
                // wrong-current-password message, and anything else gives the generic failure
                // message.
                if (e is BadRequestException) {
                    toaster.showToast(screen, stringResolver.get("PASSWORD_CHANGE_FAILED_PASSWORD_INVALID_GENERAL_ERROR"))
                } else if (e is UnauthorizedException) {
                    toaster.showToast(screen, stringResolver.get("PASSWORD_CHANGE_FAILED_CURRENT_PASSWORD_INVALID"))
                } else {
                    toaster.showToast(screen, stringResolver.get("PASSWORD_CHANGE_FAILED"))
                }
            }
        } finally {
            // This runs after success, after a local validation error and after an exception
            // alike, so the form comes back enabled and emptied each time.
            withUIContext {
                screen.setInputFieldsEnabled(true)
                screen.clearPasswordInputFields()
            }
        }
    }
}
