/*
 * Sends the two password-recovery requests for participant users: one asks for a reset by email,
 * the other sets a new password for a reset token. Both post through the shared Ktor client,
 * ignore the response body and rethrow any failure through the client's exception mapper.
 */
package health.mentalis.shared.rest.clients

import health.mentalis.shared.rest.UsersApi
import health.mentalis.shared.util.servicelocator.ServiceLocator
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.http.ParametersBuilder
import io.ktor.http.content.ByteArrayContent

class UsersRestClient(serviceLocator: ServiceLocator) : AbstractRestClient(serviceLocator), UsersApi {

    override val apiSubPath: String get() =
        "/participants/users"

    override suspend fun resetPassword(
        email: String
    ) {
        // The client is read once, so the request and the error mapping use the same instance.
        val httpClient = client
        val httpRequestBuilder = getHttpRequestBuilder("/reset-password")
        httpRequestBuilder.parameter("email", email)
        // The email travels as a query parameter, so the POST carries an empty byte body.
        httpRequestBuilder.body = ByteArrayContent(ByteArray(0))
        try {
            httpClient.ktorHttpClient.post<Unit>(httpRequestBuilder)
        } catch (e: Throwable) {
            // Translate transport and HTTP failures into the app's own exceptions
            throw httpClient.exceptionMapper.mapException(e)
        }
    }

    override suspend fun setPassword(
        token: String,
        password: String
    ) {
        val httpClient = client
        val httpRequestBuilder = getHttpRequestBuilder("/reset-password/$token")
        // The token goes in the path, while the password is sent form-encoded in the body.
        httpRequestBuilder.body = FormDataContent(ParametersBuilder().apply { append("password", password) }.build())
        try {
            httpClient.ktorHttpClient.post<Unit>(httpRequestBuilder)
        } catch (e: Throwable) {
            throw httpClient.exceptionMapper.mapException(e)
        }
    }

}
