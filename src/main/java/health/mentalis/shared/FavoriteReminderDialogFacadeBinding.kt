/*
 * Registers the favorite-reminder dialog facade with the service locator. The binding is keyed on
 * the FavoriteReminderDialogFacade type, while its provider,
 * FavoriteReminderDialogFacadeImplProvider wrapped by singleton, builds the Impl class.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.favorites.FavoriteReminderDialogFacade
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FavoriteReminderDialogFacadeBinding(
    private val builder: ServiceLocatorBuilder
): () -> Binding<FavoriteReminderDialogFacade> {
    override fun invoke(): Binding<FavoriteReminderDialogFacade> {
        return binding(FavoriteReminderDialogFacade::class).apply {
            // Lookups by FavoriteReminderDialogFacade therefore resolve through a provider that
            // constructs FavoriteReminderDialogFacadeImpl.
            bindingProvider = singleton(FavoriteReminderDialogFacadeImplProvider(builder))
        }
    }
}
