/*
 * Checks a new password against its repetition, returning an error message or null.
 */
package health.mentalis.shared.util.password

interface PasswordUtil {

    fun validateNewPassword(password: String, passwordRepeat: String): String?
}
