/*
 * Creates a UsersRestClient directly, giving it the builder's service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.clients.UsersRestClient
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

@Suppress("detekt.ClassNaming")
internal class UsersRestClientProvider(
    private val builder: ServiceLocatorBuilder
) : () -> UsersRestClient {
    
    /**
     * builder.serviceLocator is read on each call rather than captured at construction.
     */
    override fun invoke(): UsersRestClient = UsersRestClient(builder.serviceLocator)
}
