/*
 * Uploads and downloads a participant's favorites over authenticated HTTP requests under the
 * favorites sub-path. Uploads serialize the list into a JSON text body, and downloads let Ktor
 * decode the response into the list type.
 */
package health.mentalis.shared.rest.clients

import health.mentalis.shared.model.rest.FavoriteRestModel
import health.mentalis.shared.rest.FavoritesApi
import health.mentalis.shared.util.servicelocator.ServiceLocator

import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent

import kotlinx.serialization.builtins.ListSerializer

class FavoritesRestClient(serviceLocator: ServiceLocator) : AbstractRestClient(serviceLocator), FavoritesApi {
    override val apiSubPath: String get() {
        return "/participants/favorites"
    }

    override suspend fun uploadFavorites(tasks: List<FavoriteRestModel>) {
        // The body is set as pre-serialized JSON text, so the client's Json settings decide the
        // wire format.
        val httpRequestBuilder = getHttpRequestBuilderWithAuth("/").apply {
            body = TextContent(serialize(tasks), ContentType.Application.Json)
        }

        // Copying to a local keeps the same client for both the call and its exception mapping.
        val client = client
        // Any failure of the call is translated by the client's exception mapper
        try {
            // The response body is discarded, so success just means no exception was thrown.
            client.ktorHttpClient.post<Unit>(httpRequestBuilder)
        } catch (e: Throwable) {
            throw client.exceptionMapper.mapException(e)
        }
    }

    override suspend fun getAllFavorites(): List<FavoriteRestModel> {
        val client = client
        val httpRequestBuilder = getHttpRequestBuilderWithAuth("/")
        // Any failure of the call is translated by the client's exception mapper
        try {
            return client.ktorHttpClient.get<List<FavoriteRestModel>>(httpRequestBuilder)
        } catch (e: Throwable) {
            throw client.exceptionMapper.mapException(e)
        }
    }

    private fun serialize(list: List<FavoriteRestModel>): String {
        // ListSerializer encodes the list as a JSON array, so an empty list becomes "[]".
        return client.json.encodeToString(ListSerializer(FavoriteRestModel.serializer()), list)
    }
}
