/*
 * Builds an HttpClient from the builder's service locator each time it is invoked.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.http.HttpClient
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

class HttpClientProvider(
        private val builder: ServiceLocatorBuilder
) : () -> HttpClient {
    override fun invoke(): HttpClient {
        // serviceLocator is read at this call, not at construction.
        return HttpClient(builder.serviceLocator)
    }
}
