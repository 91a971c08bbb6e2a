/*
 * Binds the ConversationsApi interface to ConversationsRestClient. Code resolving ConversationsApi
 * through the locator is served by that client class.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.ConversationsApi
import health.mentalis.shared.rest.clients.ConversationsRestClient
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class ConversationsApiBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<ConversationsApi> {
    /**
     * The key is the interface class, ConversationsApi::class, rather than the concrete client.
     */
    override fun invoke(): Binding<ConversationsApi> = binding(ConversationsApi::class).apply {
        bindingProvider = singleton {
            // The client gets the builder's service locator, read lazily when the provider lambda
            // executes.
            ConversationsRestClient(serviceLocator = builder.serviceLocator)
        }
    }
}
