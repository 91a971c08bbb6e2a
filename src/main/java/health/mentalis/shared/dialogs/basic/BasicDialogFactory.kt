/*
 * Binds the generic dialog factory to basic-dialog types; creation and showing, such as
 * createDialogAndShow, are inherited from AbstractDialogFactory.
 */
package health.mentalis.shared.dialogs.basic

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.dialogs.AbstractDialogFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator

class BasicDialogFactory(serviceLocator: ServiceLocator) :
    AbstractDialogFactory<BasicDialogViewFactory, BasicDialogActionListener, BasicDialogParameterBundle>(
        serviceLocator
    ) {

    /**
     * The concrete view factory is resolved through the service locator delegate.
     */
    override val dialogViewFactory: BasicDialogViewFactory by serviceLocator.get()

}
