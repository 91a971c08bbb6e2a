/*
 * Binds AbstractDialogFactory to celebration types in the same way as BasicDialogFactory; all
 * creation and showing logic is inherited from the base.
 */
package health.mentalis.shared.dialogs.celebration

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.dialogs.AbstractDialogFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator

class CelebrationDialogFactory(serviceLocator: ServiceLocator) :
    AbstractDialogFactory<CelebrationDialogViewFactory, CelebrationDialogActionListener, CelebrationDialogParameterBundle>(
        serviceLocator
    ) {

    /**
     * The concrete celebration view factory is resolved through the service locator delegate.
     */
    override val dialogViewFactory: CelebrationDialogViewFactory by serviceLocator.get()

}
