/*
 * Constructs AppVersionDialogFacadeImpl, passing it the builder's service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.appversion.AppVersionDialogFacadeImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AppVersionDialogFacadeProvider(
    private val builder: ServiceLocatorBuilder
) : () -> AppVersionDialogFacadeImpl {

    /**
     * The locator is fetched from the builder only when this is invoked. Every call returns a
     * newly constructed object.
     */
    override fun invoke(): AppVersionDialogFacadeImpl {
        return AppVersionDialogFacadeImpl(
            builder.serviceLocator
        )
    }
}
