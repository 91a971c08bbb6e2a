/*
 * Binds the FavoriteDao interface to FavoriteDaoImpl. Calling an instance returns the Binding with
 * its singleton provider attached.
 */
package health.mentalis.shared

import health.mentalis.shared.database.FavoriteDao
import health.mentalis.shared.database.FavoriteDaoImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FavoriteDaoBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<FavoriteDao> {
    override fun invoke(): Binding<FavoriteDao> = binding(FavoriteDao::class).apply {
        bindingProvider = singleton {
            // The qualified this ties builder to this class's constructor property, whatever
            // receiver the singleton lambda may carry.
            FavoriteDaoImpl(serviceLocator = this@FavoriteDaoBinding.builder.serviceLocator)
        }
    }
}
