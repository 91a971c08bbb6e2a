/*
 * Produces LogoutDialogViewFactory by delegating to a caller-supplied function that receives the
 * service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.logout.LogoutDialogViewFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class LogoutDialogViewFactoryProvider(
    private val getLogoutDialogViewFactory: (ServiceLocator) -> LogoutDialogViewFactory,
    private val builder: ServiceLocatorBuilder
) : () -> LogoutDialogViewFactory {

    /**
     * The builder's locator is read when this is invoked and passed to getLogoutDialogViewFactory.
     * Whether the result is new or shared is decided entirely by that function.
     */
    override fun invoke(): LogoutDialogViewFactory {
        return getLogoutDialogViewFactory(
            builder.serviceLocator
        )
    }
}
