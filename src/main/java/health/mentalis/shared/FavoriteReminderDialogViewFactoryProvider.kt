/*
 * Produces a FavoriteReminderDialogViewFactory by handing builder.serviceLocator, read at call
 * time, to the injected function. Every invoke repeats both the lookup and the function call.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.favorites.FavoriteReminderDialogViewFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FavoriteReminderDialogViewFactoryProvider(
    private val getFavoriteReminderDialogViewFactory: (ServiceLocator) -> FavoriteReminderDialogViewFactory,
    private val builder: ServiceLocatorBuilder
) : () -> FavoriteReminderDialogViewFactory {
    override fun invoke(): FavoriteReminderDialogViewFactory {
        return getFavoriteReminderDialogViewFactory(builder.serviceLocator)
    }
}
