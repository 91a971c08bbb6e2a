/*
 * Constructs a new FavoriteReminderDialogFacadeImpl on each invoke. The Impl receives the
 * builder's serviceLocator, which is read at that moment rather than when the provider is created.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.favorites.FavoriteReminderDialogFacadeImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FavoriteReminderDialogFacadeImplProvider(
    private val builder: ServiceLocatorBuilder
) : () -> FavoriteReminderDialogFacadeImpl {
    override fun invoke(): FavoriteReminderDialogFacadeImpl {
        return FavoriteReminderDialogFacadeImpl(builder.serviceLocator)
    }
}
