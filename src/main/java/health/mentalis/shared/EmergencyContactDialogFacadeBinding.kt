/*
 * Registers EmergencyContactDialogFacade with the service locator, backed by a provider that
 * builds EmergencyContactDialogFacadeImpl and is wrapped by singleton.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.emergency.contact.EmergencyContactDialogFacade
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class EmergencyContactDialogFacadeBinding(private val serviceLocatorBuilder: ServiceLocatorBuilder) :
    () -> Binding<EmergencyContactDialogFacade> {

    /**
     * The binding is keyed on the interface type, so lookups of EmergencyContactDialogFacade
     * receive the Impl. The builder is passed on instead of its locator, which is fetched only
     * when the provider runs.
     */
    override fun invoke(): Binding<EmergencyContactDialogFacade> = binding(EmergencyContactDialogFacade::class).apply {
        bindingProvider = singleton(EmergencyContactDialogFacadeImplProvider(serviceLocatorBuilder))
    }
}
