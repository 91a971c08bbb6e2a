/*
 * Registers FavoritesManager with the service locator. Each invocation returns a new binding keyed
 * by the FavoritesManager class, whose provider is a singleton wrapping
 * FavoritesManagerImplProvider.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.favorites.FavoritesManager
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FavoritesManagerBinding(
    private val builder: ServiceLocatorBuilder,
) : Function0<Binding<FavoritesManager>> {
    override operator fun invoke(): Binding<FavoritesManager> {
        val binding = binding(FavoritesManager::class)
        // The provider is set before the binding is returned, so callers receive a binding that
        // already has a provider.
        binding.bindingProvider = singleton(
            FavoritesManagerImplProvider(
                builder = builder,
            )
        )
        return binding
    }
}
