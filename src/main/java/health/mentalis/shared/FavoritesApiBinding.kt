/*
 * Registers FavoritesApi with a singleton provider backed by FavoritesRestClientFactory, so the
 * API type resolves to a REST client.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.FavoritesApi
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FavoritesApiBinding(private val builder: ServiceLocatorBuilder) :
    () -> Binding<FavoritesApi> {
    override fun invoke(): Binding<FavoritesApi> =
        binding(FavoritesApi::class).apply {
            // Only the factory is built here. The FavoritesRestClient is created when the provider
            // invokes it.
            bindingProvider = singleton(FavoritesRestClientFactory(builder))
        }
}
