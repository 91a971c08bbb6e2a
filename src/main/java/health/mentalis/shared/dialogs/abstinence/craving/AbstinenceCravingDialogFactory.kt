/*
 * Binds the generic dialog factory to the craving listener and bundle types and supplies the
 * craving view factory, obtained from the service locator, as its abstract dialogViewFactory.
 */
package health.mentalis.shared.dialogs.abstinence.craving

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.dialogs.AbstractDialogFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator

class AbstinenceCravingDialogFactory(serviceLocator: ServiceLocator) : AbstractDialogFactory<
            AbstinenceCravingDialogViewFactory,
            AbstinenceCravingDialogActionListener,
            AbstinenceCravingDialogParameterBundle>(serviceLocator) {

    override val dialogViewFactory: AbstinenceCravingDialogViewFactory by serviceLocator.get()
}
