/*
 * Registers CelebrationDialogFactory with the service locator. It builds a binding keyed on that
 * class and installs CelebrationDialogFactoryProvider, wrapped by singleton, as the binding's
 * provider.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.celebration.CelebrationDialogFactory
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class CelebrationDialogFactoryBinding(
    private val builder: ServiceLocatorBuilder
): () -> Binding<CelebrationDialogFactory> {
    override fun invoke(): Binding<CelebrationDialogFactory> {
        return binding(CelebrationDialogFactory::class).apply {
            // Only the builder is handed over; its serviceLocator is read later, when the provider
            // is invoked.
            bindingProvider = singleton(CelebrationDialogFactoryProvider(builder))
        }
    }
}
