/*
 * Returns a newly constructed EmergencyContactDialogFactory each time it is invoked, passing the
 * builder's serviceLocator read at that call, not at construction.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.emergency.contact.EmergencyContactDialogFactory
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class EmergencyContactDialogFactoryProvider(
    private val builder: ServiceLocatorBuilder
) : () -> EmergencyContactDialogFactory {
    override fun invoke(): EmergencyContactDialogFactory {
        return EmergencyContactDialogFactory(builder.serviceLocator)
    }
}
