/*
 * Creates a FavoritesRestClient using the builder's service locator, which is read at each
 * invocation.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.clients.FavoritesRestClient
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FavoritesRestClientFactory(private val builder: ServiceLocatorBuilder) :
    () -> FavoritesRestClient {
    override fun invoke(): FavoritesRestClient =
        FavoritesRestClient(builder.serviceLocator)
}
