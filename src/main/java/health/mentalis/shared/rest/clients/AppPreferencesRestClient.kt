/*
 * Sends and fetches participants' app preference records over HTTP as JSON lists of
 * AppPreferenceRestModel. Both calls build an authenticated request from the inherited helper
 * against the subpath, and any Throwable from the Ktor client is passed through the client's
 * exception mapper and rethrown.
 */
package health.mentalis.shared.rest.clients

import health.mentalis.shared.model.rest.AppPreferenceRestModel
import health.mentalis.shared.rest.AppPreferencesApi
import health.mentalis.shared.util.servicelocator.ServiceLocator
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import kotlinx.serialization.builtins.ListSerializer

class AppPreferencesRestClient(
    serviceLocator: ServiceLocator
) : AppPreferencesApi, AbstractRestClient(
    serviceLocator = serviceLocator
){

    override val apiSubPath: String get() {
        return "/participants/app-preferences"
    }

    override suspend fun insertOrUpdate(entities: List<AppPreferenceRestModel>) {
        // Reads the inherited client once, so serialization, the request and error mapping all use
        // the same instance.
        val client = client
        val httpRequestBuilder = getHttpRequestBuilderWithAuth("/")
        httpRequestBuilder.body = TextContent(
            client.json.encodeToString(ListSerializer(AppPreferenceRestModel.serializer()), entities),
            ContentType.Application.Json
        )
        try {
            // The response body is discarded, so a caller sees only success or a mapped exception.
            client.ktorHttpClient.post<Unit>(httpRequestBuilder)
        } catch (e: Throwable) {
            throw client.exceptionMapper.mapException(e)
        }
    }

    override suspend fun getAll(): List<AppPreferenceRestModel> {
        val client = client
        val httpRequestBuilder = getHttpRequestBuilderWithAuth("/")
        try {
            return client.ktorHttpClient.get<List<AppPreferenceRestModel>>(httpRequestBuilder)
        } catch (e: Throwable) {
            throw client.exceptionMapper.mapException(e)
        }
    }
}
