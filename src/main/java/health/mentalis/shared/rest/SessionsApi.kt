/*
 * Declares suspending calls to create a session from credentials, remove one, and update its push
 * token.
 */
package health.mentalis.shared.rest

import health.mentalis.shared.model.rest.SessionRestModel

interface SessionsApi {

    suspend fun createSession(username: String, password: String): SessionRestModel

    suspend fun removeSession(sessionUuid: String)

    suspend fun updatePushTokenOfCurrentSession(token: String)
}
