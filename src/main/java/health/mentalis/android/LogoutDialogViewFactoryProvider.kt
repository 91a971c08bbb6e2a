/*
 * Turns a service locator into a new Android logout dialog view factory, used as a plain function
 * object.
 */
package health.mentalis.android

import health.mentalis.android.dialogs.logout.LogoutDialogViewFactoryImpl
import health.mentalis.shared.dialogs.logout.LogoutDialogViewFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator

object LogoutDialogViewFactoryProvider : (ServiceLocator) -> LogoutDialogViewFactory {

    /**
     * The locator goes unused, and each call returns a new instance.
     */
    override fun invoke(serviceLocator: ServiceLocator): LogoutDialogViewFactory = LogoutDialogViewFactoryImpl()
}
