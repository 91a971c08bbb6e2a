/*
 * Logout dialog factory that reuses the shared AbstractDialogFactory creation logic and only
 * provides the logout-specific view factory, taken from the service locator.
 */
package health.mentalis.shared.dialogs.logout

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.dialogs.AbstractDialogFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator

class LogoutDialogFactory(serviceLocator: ServiceLocator)
    : AbstractDialogFactory<LogoutDialogViewFactory, LogoutDialogActionListener, LogoutDialogParameterBundle>(serviceLocator) {

    override val dialogViewFactory: LogoutDialogViewFactory by serviceLocator.get()
}
