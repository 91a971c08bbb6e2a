/*
 * Creates an EmergencyContactDialogFacadeImpl from the builder's service locator, which is read on
 * each invoke rather than at construction.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.emergency.contact.EmergencyContactDialogFacadeImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class EmergencyContactDialogFacadeImplProvider(private val serviceLocatorBuilder: ServiceLocatorBuilder) :
    () -> EmergencyContactDialogFacadeImpl {

    override fun invoke(): EmergencyContactDialogFacadeImpl = EmergencyContactDialogFacadeImpl(serviceLocatorBuilder.serviceLocator)
}
