/*
 * Builds a fresh FavoriteReminderDialogFactory per call, giving it whatever locator
 * builder.serviceLocator holds when invoke runs.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.favorites.FavoriteReminderDialogFactory
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FavoriteReminderDialogFactoryProvider(
    private val builder: ServiceLocatorBuilder
) : () -> FavoriteReminderDialogFactory {
    override fun invoke(): FavoriteReminderDialogFactory {
        return FavoriteReminderDialogFactory(builder.serviceLocator)
    }
}
