/*
 * Registers EmergencyContactDialogViewFactory with the service locator. The concrete view factory
 * comes from a caller-supplied function that receives the locator.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.emergency.contact.EmergencyContactDialogViewFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * getEmergencyContactDialogViewFactory is forwarded unchanged to
 * EmergencyContactDialogViewFactoryProvider, so the calling code decides which view factory
 * implementation is used.
 */
internal class EmergencyContactDialogViewFactoryBinding(
    private val getEmergencyContactDialogViewFactory: (ServiceLocator) -> EmergencyContactDialogViewFactory,
    private val serviceLocatorBuilder: ServiceLocatorBuilder
) : () -> Binding<EmergencyContactDialogViewFactory> {

    /**
     * The binding is keyed on the EmergencyContactDialogViewFactory type, and the provider is
     * wrapped by singleton.
     */
    override fun invoke(): Binding<EmergencyContactDialogViewFactory> = binding(EmergencyContactDialogViewFactory::class).apply {
        bindingProvider = singleton(EmergencyContactDialogViewFactoryProvider(getEmergencyContactDialogViewFactory, serviceLocatorBuilder))
    }
}
