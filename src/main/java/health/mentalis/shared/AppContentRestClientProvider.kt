/*
 * Creates an AppContentRestClient from the builder's service locator each time it is invoked.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.clients.AppContentRestClient
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AppContentRestClientProvider(
        private val builder: ServiceLocatorBuilder
) : () -> AppContentRestClient {
    override fun invoke(): AppContentRestClient {
        // serviceLocator is read at this call, not when the provider is constructed.
        return AppContentRestClient(builder.serviceLocator)
    }
}
