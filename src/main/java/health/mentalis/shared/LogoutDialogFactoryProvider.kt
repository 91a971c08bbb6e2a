/*
 * Creates LogoutDialogFactory directly from the builder's service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.logout.LogoutDialogFactory
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class LogoutDialogFactoryProvider(
    private val builder: ServiceLocatorBuilder
) : () -> LogoutDialogFactory {

    /**
     * builder.serviceLocator is read only when this runs. Every call returns a new factory.
     */
    override fun invoke(): LogoutDialogFactory {
        return LogoutDialogFactory(
            builder.serviceLocator
        )
    }
}
