/*
 * Uploads a batch of training runs and training events in one multipart POST request. Each list is
 * encoded to a JSON array string with the shared client's Json instance and sent as its own form
 * part with a JSON content type. A failure during the post is passed to the client's exception
 * mapper, and the mapped exception is thrown instead.
 */
package health.mentalis.shared.rest.clients

import health.mentalis.shared.model.rest.TrainingEventRestModel
import health.mentalis.shared.model.rest.appcontent.run.TrainingRunRestModel
import health.mentalis.shared.rest.TrainingRunAndEventApi
import health.mentalis.shared.util.servicelocator.ServiceLocator
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer

class TrainingRunAndEventRestClient(
    serviceLocator: ServiceLocator,
) : AbstractRestClient(serviceLocator), TrainingRunAndEventApi {
    override val apiSubPath: String = "/participants/training-runs-and-events"

    override suspend fun uploadTrainingRunsAndEvents(
        trainingRuns: List<TrainingRunRestModel>,
        trainingEvents: List<TrainingEventRestModel>
    ) {
        val requestBuilder = getHttpRequestBuilderWithAuth("/")
        // Both parts go in one body. An empty list still produces its part, encoded as "[]".
        requestBuilder.body = MultiPartFormDataContent(
            formData {
                append(
                    "trainingRuns",
                    serialize(TrainingRunRestModel.serializer(), trainingRuns),
                    Headers.build {
                        append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                    }
                )
                append(
                    "trainingEvents",
                    serialize(TrainingEventRestModel.serializer(), trainingEvents),
                    Headers.build {
                        append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                    }
                )
            }
        )

        // Reading client once keeps the post and the exception mapping on the same instance.
        val httpClient = client
        try {
            httpClient.ktorHttpClient.post<Unit>(requestBuilder)
        } catch (e: Throwable) {
            throw httpClient.exceptionMapper.mapException(e)
        }
    }

    /**
     * ListSerializer turns the whole list into one JSON array string, so two runs give
     * "[{...},{...}]".
     */
    private fun <SerializableType> serialize(
        serializer: KSerializer<SerializableType>,
        items: List<SerializableType>,
    ): String {
        return client.json.encodeToString(ListSerializer(serializer), items)
    }
}
