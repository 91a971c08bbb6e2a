/*
 * Fetches and uploads training events under the participants training-events path, using an
 * authenticated request builder and the shared ktor client from AbstractRestClient. Both calls
 * catch any failure and throw what the client's exception mapper returns instead.
 */
package health.mentalis.shared.rest.clients

import health.mentalis.shared.model.rest.TrainingEventRestModel
import health.mentalis.shared.rest.TrainingEventApi
import health.mentalis.shared.util.servicelocator.ServiceLocator
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import kotlinx.serialization.builtins.ListSerializer

class TrainingEventRestClient(serviceLocator: ServiceLocator) :
    AbstractRestClient(serviceLocator), TrainingEventApi {
    override val apiSubPath: String get() = "/participants/training-events"

    override suspend fun getAllTrainingEvents(): List<TrainingEventRestModel> {
        // Reads client once, so the request and any error mapping use the same instance.
        val client = client
        val request = getHttpRequestBuilderWithAuth("/")

        return try {
            client.ktorHttpClient.get<List<TrainingEventRestModel>>(request)
        } catch (e: Throwable) {
            // Covers failures from both the request and the decoding of the response list.
            throw client.exceptionMapper.mapException(e)
        }
    }

    override suspend fun uploadTrainingEvents(trainingEvents: List<TrainingEventRestModel>) {
        val request = getHttpRequestBuilderWithAuth("/")
        // Sends the list as a JSON array string with a JSON content type.
        request.body = TextContent(serialize(trainingEvents), ContentType.Application.Json)
        val client = client

        try {
            client.ktorHttpClient.post<Unit>(request)
        } catch (e: Throwable) {
            throw client.exceptionMapper.mapException(e)
        }
    }

    /**
     * Encodes through a list serializer of the model, so an empty list becomes "[]".
     */
    private fun serialize(trainingEvents: List<TrainingEventRestModel>): String =
        client.json.encodeToString(ListSerializer(TrainingEventRestModel.serializer()), trainingEvents)
}
