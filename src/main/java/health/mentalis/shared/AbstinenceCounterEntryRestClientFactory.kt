/*
 * Builds an AbstinenceCounterEntryRestClient from the builder's service locator each time it is
 * invoked.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.clients.AbstinenceCounterEntryRestClient
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AbstinenceCounterEntryRestClientFactory(private val builder: ServiceLocatorBuilder) :
    () -> AbstinenceCounterEntryRestClient {
    /**
     * builder.serviceLocator is read at call time, not when the factory is constructed.
     */
    override fun invoke(): AbstinenceCounterEntryRestClient =
        AbstinenceCounterEntryRestClient(builder.serviceLocator)
}
