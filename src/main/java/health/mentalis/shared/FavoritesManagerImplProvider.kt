/*
 * Builds a FavoritesManagerImpl from the builder's service locator on each invoke, returning the
 * concrete type.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.favorites.FavoritesManagerImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

class FavoritesManagerImplProvider(private val builder: ServiceLocatorBuilder) : () -> FavoritesManagerImpl {
    override fun invoke(): FavoritesManagerImpl {
        // serviceLocator is read at this call, not when the provider is constructed.
        return FavoritesManagerImpl(builder.serviceLocator)
    }
}
