/*
 * Builds the binding for FavoriteReminderDialogViewFactory, keyed on that class. The caller
 * chooses how the view factory is created by supplying a function from ServiceLocator. That
 * function and the builder go into FavoriteReminderDialogViewFactoryProvider, which is wrapped by
 * singleton and set as the binding's provider.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.favorites.FavoriteReminderDialogViewFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FavoriteReminderDialogViewFactoryBinding(
    private val getFavoriteReminderDialogViewFactory: (ServiceLocator) -> FavoriteReminderDialogViewFactory,
    private val builder: ServiceLocatorBuilder
): () -> Binding<FavoriteReminderDialogViewFactory> {
    override fun invoke(): Binding<FavoriteReminderDialogViewFactory> {
        return binding(FavoriteReminderDialogViewFactory::class).apply {
            // Nothing is created here; the function is only stored and first runs when the
            // provider is invoked.
            bindingProvider = singleton(FavoriteReminderDialogViewFactoryProvider(getFavoriteReminderDialogViewFactory, builder))
        }
    }
}
