/*
 * Binds the generic dialog factory to the abstinence counter types; it supplies only the view
 * factory, which it resolves by type from the service locator.
 */
package health.mentalis.shared.dialogs.abstinence.counter

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.dialogs.AbstractDialogFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator

class AbstinenceCounterDialogFactory(serviceLocator: ServiceLocator) : AbstractDialogFactory<AbstinenceCounterDialogViewFactory, AbstinenceCounterDialogActionListener, AbstinenceCounterDialogParameterBundle>(serviceLocator) {
    override val dialogViewFactory by serviceLocator.get<AbstinenceCounterDialogViewFactory>()
}
