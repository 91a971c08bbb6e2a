/*
 * Builds LoggedInOnAnotherDeviceDialogFacadeImpl from the builder's service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.login.LoggedInOnAnotherDeviceDialogFacadeImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class LoggedInOnAnotherDeviceDialogFacadeProvider(
    private val builder: ServiceLocatorBuilder
) : () -> LoggedInOnAnotherDeviceDialogFacadeImpl {

    /**
     * builder.serviceLocator is read only when this is invoked, so the locator must be in place by
     * then. Every call returns a new object.
     */
    override fun invoke(): LoggedInOnAnotherDeviceDialogFacadeImpl {
        return LoggedInOnAnotherDeviceDialogFacadeImpl(
            builder.serviceLocator
        )
    }
}
