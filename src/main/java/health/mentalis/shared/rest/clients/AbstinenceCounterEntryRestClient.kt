/*
 * Uploads and fetches abstinence counter entries through the ktor client supplied by the base
 * class. Each method builds an authenticated request for "/", sends it, and on any error rethrows
 * whatever the client's exception mapper returns.
 */
package health.mentalis.shared.rest.clients

import health.mentalis.shared.model.rest.AbstinenceCounterEntryRestModel
import health.mentalis.shared.rest.AbstinenceCounterEntryApi
import health.mentalis.shared.util.servicelocator.ServiceLocator
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import kotlinx.serialization.builtins.ListSerializer

internal class AbstinenceCounterEntryRestClient(
    serviceLocator: ServiceLocator,
) : AbstractRestClient(serviceLocator), AbstinenceCounterEntryApi {

    override suspend fun uploadAbstinenceCounterEntries(entries: List<AbstinenceCounterEntryRestModel>) {
        val request = getHttpRequestBuilderWithAuth("/")

        // The whole list is encoded as one JSON array string and sent as a text body tagged
        // application/json.
        request.body = TextContent(serialize(entries), contentType = ContentType.Application.Json)

        // Reading client once keeps the request and the exception mapping on the same instance.
        val client = client
        // Any failure of the request is translated by the client's exception mapper
        try {
            client.ktorHttpClient.post<Unit>(request)
        } catch (e: Throwable) {
            throw client.exceptionMapper.mapException(e)
        }
    }

    override suspend fun getAllAbstinenceCounterEntries(): List<AbstinenceCounterEntryRestModel> {
        val client = client
        val request = getHttpRequestBuilderWithAuth("/")

        try {
            // Ktor decodes the response body into the list type given as the type argument.
            return client.ktorHttpClient.get<List<AbstinenceCounterEntryRestModel>>(request)
        } catch (e: Throwable) {
            throw client.exceptionMapper.mapException(e)
        }
    }

    override val apiSubPath: String
        get() = "/participants/abstinence-counter-entries"

    private fun serialize(
        entities: List<AbstinenceCounterEntryRestModel>,
    ): String = client.json.encodeToString(
        ListSerializer(AbstinenceCounterEntryRestModel.serializer()),
        entities,
    )

}
