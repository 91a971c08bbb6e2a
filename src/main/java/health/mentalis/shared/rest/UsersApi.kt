/*
 * Declares calls to set a password from a token or request a reset by email.
 */
package health.mentalis.shared.rest

interface UsersApi {

    suspend fun setPassword(token: String, password: String)

    suspend fun resetPassword(email: String)
}
