/*
 * Sends a batch of statistic events to the statistics endpoint as one authenticated JSON POST, and
 * turns any failure while sending or reading the response into the client's mapped exception type.
 */
package health.mentalis.shared.rest.clients

import health.mentalis.shared.model.rest.StatisticEventRestModel
import health.mentalis.shared.rest.StatisticEventsApi
import health.mentalis.shared.util.servicelocator.ServiceLocator
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import kotlinx.serialization.builtins.ListSerializer

class StatisticEventsRestClient(serviceLocator: ServiceLocator) : AbstractRestClient(serviceLocator), StatisticEventsApi {
    override val apiSubPath = "/statistics"

    override suspend fun uploadStatistics(entities: List<StatisticEventRestModel>) {
        val httpClient = client
        val builder = getHttpRequestBuilderWithAuth("/")
        // The whole list is encoded as a single JSON array, so an empty list still sends a request
        // whose body is [].
        builder.body = TextContent(
            client.json.encodeToString(ListSerializer(StatisticEventRestModel.serializer()), entities),
            contentType = ContentType.Application.Json
        )
        // Any failure while sending or reading the response is translated by the client's exception mapper
        try {
            // Typed as Unit, so the response body is not used; the call either completes or
            // throws.
            httpClient.ktorHttpClient.post<Unit>(builder)
        } catch (e: Throwable) {
            throw httpClient.exceptionMapper.mapException(e)
        }
    }
}
