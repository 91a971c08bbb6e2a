/*
 * Adapts the shared dialog factory for emergency contact dialogs. This subclass only supplies its
 * view factory, which it takes from the service locator.
 */
package health.mentalis.shared.dialogs.emergency.contact

import health.mentalis.shared.dialogs.AbstractDialogFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator

class EmergencyContactDialogFactory(
    serviceLocator: ServiceLocator
) : AbstractDialogFactory<
        EmergencyContactDialogViewFactory,
        EmergencyContactDialogActionListener,
        EmergencyContactDialogParameterBundle
        >(
    serviceLocator
) {

    override val dialogViewFactory: EmergencyContactDialogViewFactory
            by serviceLocator.get(EmergencyContactDialogViewFactory::class)
}
