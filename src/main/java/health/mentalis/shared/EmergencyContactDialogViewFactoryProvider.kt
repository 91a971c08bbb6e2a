/*
 * Yields an EmergencyContactDialogViewFactory by applying the caller-supplied function to
 * builder.serviceLocator. The construction strategy lives entirely in that function, and the
 * locator is looked up afresh on each invoke.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.emergency.contact.EmergencyContactDialogViewFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class EmergencyContactDialogViewFactoryProvider(
    private val getEmergencyContactDialogViewFactory: (ServiceLocator) -> EmergencyContactDialogViewFactory,
    private val builder: ServiceLocatorBuilder
) : () -> EmergencyContactDialogViewFactory {
    override fun invoke(): EmergencyContactDialogViewFactory {
        return getEmergencyContactDialogViewFactory(builder.serviceLocator)
    }
}
