/*
 * Wraps the participant REST endpoints: reading the caller's own record, updating a profile and
 * changing a password. Each call gets a builder from getHttpRequestBuilderWithAuth, adds query
 * parameters or a form body, sends it with client's Ktor client, and passes any failure to that
 * client's exceptionMapper.
 */
package health.mentalis.shared.rest.clients

import health.mentalis.shared.model.rest.ParticipantRestModel
import health.mentalis.shared.rest.ParticipantsApi
import health.mentalis.shared.util.servicelocator.ServiceLocator
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.put
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ParametersBuilder

internal class ParticipantsRestClient(serviceLocator: ServiceLocator) :
	AbstractRestClient(serviceLocator), ParticipantsApi {

	override val apiSubPath: String get() = "/participants/participants"

	override suspend fun getSelf(): ParticipantRestModel {
		// Reading client once means the same instance sends the request and maps its failure.
		val httpClient = client
		val httpRequestBuilder = getHttpRequestBuilderWithAuth("/self")
		try {
			return httpClient.ktorHttpClient.get(httpRequestBuilder)
		} catch (e: Throwable) {
			// Translate transport and parsing failures into the app's own exceptions
			throw httpClient.exceptionMapper.mapException(e)
		}
	}

	/**
	 * Returns the raw response without exception mapping, so the caller handles status and body.
	 */
	override suspend fun getSelfAsHttpResponse(): HttpResponse =
		client.execute(getHttpRequestBuilderWithAuth("/self"))

	override suspend fun updateProfile(participantUuid: String, username: String?, avatar: String?):
		ParticipantRestModel {
		val httpClient = client
		val httpRequestBuilder = getHttpRequestBuilderWithAuth("/$participantUuid/profile")
		// Null arguments are left out, so only supplied fields are sent; username "ann" with
		// avatar null sends only username=ann.
		username?.let { httpRequestBuilder.parameter("username", it) }
		avatar?.let { httpRequestBuilder.parameter("avatar", it) }
		try {
			return httpClient.ktorHttpClient.put(httpRequestBuilder)
		} catch (e: Throwable) {
			throw httpClient.exceptionMapper.mapException(e)
		}
	}

	override suspend fun changePassword(
		userUuid: String,
		currentPassword: String,
		newPassword: String
	) {
		val httpClient = client
		val httpRequestBuilder = getHttpRequestBuilderWithAuth("/$userUuid/password")
		// The passwords travel in a form-encoded body rather than as query parameters.
		httpRequestBuilder.body = FormDataContent(ParametersBuilder().apply {
			append("currentPassword", currentPassword)
			append("newPassword", newPassword)
		}.build())
		try {
			// Unit as the type argument means no response body is turned into a model.
			httpClient.ktorHttpClient.put<Unit>(httpRequestBuilder)
		} catch (e: Throwable) {
			throw httpClient.exceptionMapper.mapException(e)
		}
	}
}
