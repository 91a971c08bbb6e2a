/*
 * Fetches and uploads the file attached to a participant item property over authenticated HTTP.
 * Each call builds a request with the inherited auth builder on the "/file" path and passes the
 * property UUID as a query parameter. The call then runs on the Ktor client, and any thrown error
 * is rethrown as the mapped exception. Uploads send the stream as multipart form data. apiSubPath
 * supplies the sub-path this client reports to its base class.
 */
package health.mentalis.shared.rest.clients

import health.mentalis.shared.rest.ParticipantItemPropertyApi
import health.mentalis.shared.util.servicelocator.ServiceLocator
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.InputProvider
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.utils.io.core.Input

class ParticipantItemPropertyRestClient(serviceLocator: ServiceLocator) :
    AbstractRestClient(serviceLocator), ParticipantItemPropertyApi {

    override suspend fun getParticipantItemPropertyFile(participantItemPropertyClientUuid: String): ByteArray {
        // Reading client once means the request and the error mapping use the same object.
        val httpClient = client
        val request: HttpRequestBuilder =
            getHttpRequestBuilderWithAuth("/file")
        request.parameter("participantItemPropertyClientUuid", participantItemPropertyClientUuid)
        return try {
            httpClient.ktorHttpClient.get<ByteArray>(request)
        } catch (e: Throwable) {
            // Any Throwable, not just HTTP errors, is replaced by whatever the exception mapper
            // returns.
            throw httpClient.exceptionMapper.mapException(e)
        }
    }

    override suspend fun uploadParticipantItemPropertyFile(
        participantItemPropertyClientUuid: String,
        fileSizeInBytes: Long,
        mimeType: String,
        input: Input,
    ) {
        val httpClient = client
        val request: HttpRequestBuilder =
            getHttpRequestBuilderWithAuth("/file")
        request.parameter("participantItemPropertyClientUuid", participantItemPropertyClientUuid)
        // The size is sent both here and as the multipart part length.
        request.parameter("fileSizeInBytes", fileSizeInBytes)

        request.body =
            MultiPartFormDataContent(
                formData {
                    append(
                        "file",
                        InputProvider(fileSizeInBytes) {
                            // The lambda returns the caller's Input each time it runs, so the
                            // caller owns that stream.
                            input
                        },
                        Headers.build {
                            append(HttpHeaders.ContentType, mimeType)
                        },
                    )
                },
            )

        try {
            // A Unit result discards any response body; only failures surface.
            httpClient.ktorHttpClient.post<Unit>(request)
        } catch (e: Throwable) {
            throw httpClient.exceptionMapper.mapException(e)
        }
    }

    override val apiSubPath: String get() {
        return "/participants/participant-item-properties"
    }
}
