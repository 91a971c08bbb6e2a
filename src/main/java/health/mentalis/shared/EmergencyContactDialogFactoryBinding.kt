/*
 * Registers EmergencyContactDialogFactory with the service locator. It creates a binding keyed on
 * that class whose provider is EmergencyContactDialogFactoryProvider passed through singleton;
 * every invoke yields a new binding object.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.emergency.contact.EmergencyContactDialogFactory
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class EmergencyContactDialogFactoryBinding(
    private val builder: ServiceLocatorBuilder
): () -> Binding<EmergencyContactDialogFactory> {
    override fun invoke(): Binding<EmergencyContactDialogFactory> {
        return binding(EmergencyContactDialogFactory::class).apply {
            // The builder, not its locator, is captured here, so reading serviceLocator is
            // postponed to provider time.
            bindingProvider = singleton(EmergencyContactDialogFactoryProvider(builder))
        }
    }
}
