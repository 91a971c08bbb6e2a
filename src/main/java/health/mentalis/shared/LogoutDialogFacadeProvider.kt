/*
 * Constructs LogoutDialogFacadeImpl with the service locator held by the builder.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.logout.LogoutDialogFacadeImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class LogoutDialogFacadeProvider(
    private val builder: ServiceLocatorBuilder
) : () -> LogoutDialogFacadeImpl {

    /**
     * The locator is fetched from the builder at call time. Each call builds a new instance.
     */
    override fun invoke(): LogoutDialogFacadeImpl {
        return LogoutDialogFacadeImpl(
            builder.serviceLocator
        )
    }
}
