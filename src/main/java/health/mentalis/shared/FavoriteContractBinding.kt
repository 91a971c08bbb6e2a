package health.mentalis.shared

import health.mentalis.shared.database.contracts.FavoriteContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds FavoriteContract to a single FavoriteContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class FavoriteContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<FavoriteContract> {

    override fun invoke(): Binding<FavoriteContract> =
        binding(FavoriteContract::class).apply { bindingProvider = singleton { FavoriteContract(builder.serviceLocator) } }
}
