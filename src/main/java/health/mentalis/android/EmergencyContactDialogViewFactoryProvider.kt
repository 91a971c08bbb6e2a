/*
 * Turns a service locator into a new Android emergency contact dialog view factory, and can be
 * passed anywhere a function of that type is expected.
 */
package health.mentalis.android

import health.mentalis.android.dialogs.emergency.contact.EmergencyContactDialogViewFactoryImpl
import health.mentalis.shared.dialogs.emergency.contact.EmergencyContactDialogViewFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator

object EmergencyContactDialogViewFactoryProvider : (ServiceLocator) -> EmergencyContactDialogViewFactory {

    /**
     * The locator goes unused, and each call returns a new instance.
     */
    override fun invoke(serviceLocator: ServiceLocator): EmergencyContactDialogViewFactory = EmergencyContactDialogViewFactoryImpl()
}
