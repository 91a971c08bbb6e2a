package health.mentalis.shared

import health.mentalis.shared.dialogs.favorites.RemoveFavoriteDialogFacade
import health.mentalis.shared.dialogs.favorites.RemoveFavoriteDialogFacadeImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds RemoveFavoriteDialogFacade to a single RemoveFavoriteDialogFacadeImpl; the locator is read from the builder only
 * when the provider first runs.
 */
internal class RemoveFavoriteDialogFacadeBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<RemoveFavoriteDialogFacade> {

    override fun invoke(): Binding<RemoveFavoriteDialogFacade> =
        binding(RemoveFavoriteDialogFacade::class).apply { bindingProvider = singleton { RemoveFavoriteDialogFacadeImpl(builder.serviceLocator) } }
}
