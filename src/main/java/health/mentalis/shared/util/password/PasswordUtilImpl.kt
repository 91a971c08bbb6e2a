/*
 * Returns the first localized error message that applies to a new password entry, or null when the
 * password is acceptable.
 */
package health.mentalis.shared.util.password

import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.get

class PasswordUtilImpl(serviceLocator: ServiceLocator) : PasswordUtil {

    private val stringResolver: StringResolver by serviceLocator.get()

    /**
     * Checks run in order, so a mismatch is reported before emptiness. For example, "abc"/"abc"
     * passes the first two checks and fails on length because 3 < 8.
     */
    override fun validateNewPassword(password: String, passwordRepeat: String) = when {
        password != passwordRepeat ->
            stringResolver["PASSWORD_INVALID_PASSWORDS_DO_NOT_MATCH"]

        password.isEmpty() ->
            stringResolver["PASSWORD_INVALID_PASSWORD_EMPTY"]

        password.length < PASSWORD_MIN_LENGTH ->
            stringResolver["PASSWORD_INVALID_PASSWORD_LESS_THAN_8_CHARACTERS"]

        else -> null
    }

    companion object {
        const val PASSWORD_MIN_LENGTH = 8
    }
}
