/*
 * Fetches and uploads training runs over HTTP with Ktor: the read decodes a JSON list from a GET,
 * and the write serializes the list to JSON and POSTs it. Both calls build an authenticated
 * request for "/" and rethrow any failure through the client's exception mapper.
 */
package health.mentalis.shared.rest.clients

import health.mentalis.shared.model.rest.appcontent.run.TrainingRunRestModel
import health.mentalis.shared.rest.TrainingRunApi
import health.mentalis.shared.util.servicelocator.ServiceLocator
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import kotlinx.serialization.builtins.ListSerializer

internal class TrainingRunRestClient(
    serviceLocator: ServiceLocator
) : AbstractRestClient(serviceLocator), TrainingRunApi {
    override suspend fun getAllTrainingRuns(): List<TrainingRunRestModel> {
        // Reading client once keeps the request and its exception mapping on the same instance.
        val httpClient = client
        val builder = getHttpRequestBuilderWithAuth("/")
        // Any failure of the request is translated by the client's exception mapper
        return try {
            httpClient.ktorHttpClient.get<List<TrainingRunRestModel>>(builder)
        } catch (e: Throwable) {
            throw httpClient.exceptionMapper.mapException(e)
        }
    }

    override suspend fun uploadTrainingRuns(trainingRuns: List<TrainingRunRestModel>) {
        val builder = getHttpRequestBuilderWithAuth("/")
        // The body is serialized up front into JSON text; an empty list is still sent, as "[]".
        builder.body = TextContent(serialize(trainingRuns), ContentType.Application.Json)
        val httpClient = client
        // Any failure of the request is translated by the client's exception mapper
        try {
            // The response body is discarded, so callers see only success or a mapped exception.
            httpClient.ktorHttpClient.post<Unit>(builder)
        } catch (e: Throwable) {
            throw httpClient.exceptionMapper.mapException(e)
        }
    }

    /**
     * Uses the client's own Json configuration, wrapped in a list serializer for
     * TrainingRunRestModel elements.
     */
    private fun serialize(trainingRuns: List<TrainingRunRestModel>): String {
        return client.json.encodeToString(
            ListSerializer(TrainingRunRestModel.serializer()),
            trainingRuns
        )
    }

    override val apiSubPath: String
        get() = "/participants/training-runs"
}
