/*
 * Fetches one application's version record with a GET request that uses the unauthenticated
 * request builder, and passes any failure through the client's exception mapper.
 */
package health.mentalis.shared.rest.clients

import health.mentalis.shared.model.rest.AppVersionRestModel
import health.mentalis.shared.rest.AppVersionsApi
import health.mentalis.shared.util.servicelocator.ServiceLocator

import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod

class AppVersionsRestClient(serviceLocator: ServiceLocator) : AbstractRestClient(serviceLocator), AppVersionsApi {

    override val apiSubPath: String
        get() = "/app-versions"

    override suspend fun getAppVersionByApplicationId(applicationId: String): AppVersionRestModel {
        // Reading client once keeps the same instance for both the request and the exception
        // mapping in the catch block.
        val httpClient = client
        // The id becomes a path segment, so "abc" gives "/abc".
        val httpRequestBuilder = getHttpRequestBuilder("/$applicationId")
        try {
            val ktorHttpClient = httpClient.ktorHttpClient
            httpRequestBuilder.method = HttpMethod.Get
            // receive() picks its result type from the return type, so the response body is
            // decoded into AppVersionRestModel.
            return HttpStatement(httpRequestBuilder, ktorHttpClient).receive()
        } catch (e: Throwable) {
            // Every failure of the request is translated by the client's exception mapper
            throw httpClient.exceptionMapper.mapException(e)
        }
    }
}
