/*
 * Talks to a sessions endpoint over Ktor to log in with a username and password, end a session by
 * its UUID, and set the current session's push token. Each call builds a request with the
 * inherited builders, sends it through the client's Ktor HTTP client, and rethrows any Throwable
 * through that same client's exception mapper. Only the login call uses the builder without auth.
 */
package health.mentalis.shared.rest.clients

import health.mentalis.shared.model.rest.SessionRestModel
import health.mentalis.shared.rest.SessionsApi
import health.mentalis.shared.util.config.OPERATING_SYSTEM_NAME
import health.mentalis.shared.util.servicelocator.ServiceLocator
import io.ktor.client.request.accept
import io.ktor.client.request.delete
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.ParametersBuilder

class SessionsRestClient(serviceLocator: ServiceLocator) : AbstractRestClient(serviceLocator),
    SessionsApi {
    override suspend fun createSession(username: String, password: String): SessionRestModel {
        // Read once, so the same client both sends the request and maps its failure.
        val client = client
        val request = getHttpRequestBuilder("/")
        // Form-encoded password grant, with the operating system name sent as client_id.
        request.body = FormDataContent(
            ParametersBuilder().apply {
                append("grant_type", "password")
                append("username", username)
                append("password", password)
                append("client_id", OPERATING_SYSTEM_NAME)
            }.build()
        )

        return try {
            client
                .ktorHttpClient
                .post<SessionRestModel>(request)
        } catch (ex: Throwable) {
            throw client.exceptionMapper.mapException(ex)
        }
    }

    override suspend fun removeSession(sessionUuid: String) {
        val client = client
        val request = getHttpRequestBuilderWithAuth("/$sessionUuid")

        return try {
            client
                .ktorHttpClient
                .delete<Unit>(request)
        } catch (ex: Throwable) {
            throw client.exceptionMapper.mapException(ex)
        }
    }

    override suspend fun updatePushTokenOfCurrentSession(token: String) {
        val client = client
        // The token is sent as the raw body, and the plain-text reply is dropped as Unit.
        val request = getHttpRequestBuilderWithAuth("/push-token").apply {
            body = token
            accept(ContentType.Text.Plain)
        }

        return try {
            client
                .ktorHttpClient
                .post<Unit>(request)
        } catch (ex: Throwable) {
            throw client.exceptionMapper.mapException(ex)
        }
    }

    /**
     * Sessions base path, given to the parent class.
     */
    override val apiSubPath: String
        get() = "/sessions"
}
