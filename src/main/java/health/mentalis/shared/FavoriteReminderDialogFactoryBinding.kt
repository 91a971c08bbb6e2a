/*
 * Creates the binding for FavoriteReminderDialogFactory, keyed on its class. The installed
 * provider is FavoriteReminderDialogFactoryProvider wrapped by singleton, and calling invoke twice
 * yields two separate binding objects.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.favorites.FavoriteReminderDialogFactory
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FavoriteReminderDialogFactoryBinding(
    private val builder: ServiceLocatorBuilder
): () -> Binding<FavoriteReminderDialogFactory> {
    override fun invoke(): Binding<FavoriteReminderDialogFactory> {
        return binding(FavoriteReminderDialogFactory::class).apply {
            // Passing the builder instead of a locator defers the serviceLocator read until the
            // provider runs.
            bindingProvider = singleton(FavoriteReminderDialogFactoryProvider(builder))
        }
    }
}
