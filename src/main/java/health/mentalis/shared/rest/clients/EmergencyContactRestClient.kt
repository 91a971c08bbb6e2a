/*
 * Wraps the participants' emergency-contact REST endpoints behind the EmergencyContactApi
 * interface, using the authenticated request builder and HTTP client inherited from
 * AbstractRestClient. The list fetch is conditional: it sends an if-modified-since time and
 * returns null when the server reports no change. Create, update and delete send requests through
 * the raw Ktor client and pass every failure through the client's exception mapper before
 * rethrowing.
 */
package health.mentalis.shared.rest.clients

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.model.rest.EmergencyContactRestModel
import health.mentalis.shared.rest.EmergencyContactApi
import health.mentalis.shared.rest.GetEmergencyContactsResult
import health.mentalis.shared.rest.exceptions.response.NotModifiedException
import health.mentalis.shared.util.servicelocator.ServiceLocator

import io.ktor.client.call.receive
import io.ktor.client.request.delete
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent

class EmergencyContactRestClient(serviceLocator: ServiceLocator) : AbstractRestClient(serviceLocator),
    EmergencyContactApi {

    /**
     * Returns null only when a NotModifiedException is thrown; any other failure from execute
     * propagates to the caller unchanged.
     */
    override suspend fun getEmergencyContacts(ifModifiedSinceDateTimeTz: DateTimeTz?): GetEmergencyContactsResult? {
        return try {
            val request = getHttpRequestBuilderWithAuth("/")
            request.setMtIfModifiedSinceHttpHeader(ifModifiedSinceDateTimeTz)
            val response = client.execute(request)
            // Pairs the decoded contact list with the response's last-modified header, which a
            // caller can pass back as ifModifiedSinceDateTimeTz on its next fetch.
            GetEmergencyContactsResult(
                response.receive<List<EmergencyContactRestModel>>(),
                getMtLastModifiedHttpHeader(response)
            )
        } catch (nme: NotModifiedException) {
            // Nothing changed since the given time
            null
        }
    }

    override suspend fun createEmergencyContact(emergencyContactRestModel: EmergencyContactRestModel): EmergencyContactRestModel {
        // Reads the client property once, so that the same instance supplies both ktorHttpClient
        // and exceptionMapper.
        val client = client
        val request = getHttpRequestBuilderWithAuth("/")
        request.body = TextContent(serialize(emergencyContactRestModel), ContentType.Application.Json)
        try {
            return client.ktorHttpClient.post(request)
        } catch (e: Throwable) {
            // Any Throwable is caught here, and the mapper's result is thrown in its place.
            throw client.exceptionMapper.mapException(e)
        }
    }

    override suspend fun updateEmergencyContact(emergencyContactRestModel: EmergencyContactRestModel): EmergencyContactRestModel {
        val client = client
        // Update targets the contact's own path, for example "/" followed by the model's uuid.
        val request = getHttpRequestBuilderWithAuth("/" + emergencyContactRestModel.uuid)
        request.body = TextContent(serialize(emergencyContactRestModel), ContentType.Application.Json)
        try {
            return client.ktorHttpClient.put(request)
        } catch (e: Throwable) {
            throw client.exceptionMapper.mapException(e)
        }
    }

    override suspend fun deleteEmergencyContact(emergencyContactUuid: String) {
        val client = client
        val request = getHttpRequestBuilderWithAuth("/" + emergencyContactUuid)
        try {
            // The Unit type argument means no response body is decoded.
            client.ktorHttpClient.delete<Unit>(request)
        } catch (e: Throwable) {
            throw client.exceptionMapper.mapException(e)
        }
    }

    private fun serialize(emergencyContactRestModel: EmergencyContactRestModel): String {
        return client.json.encodeToString(EmergencyContactRestModel.serializer(), emergencyContactRestModel)
    }

    /**
     * This sub-path is overridden for the inherited AbstractRestClient.
     */
    override val apiSubPath: String get() = "/participants/emergency-contacts"
}
