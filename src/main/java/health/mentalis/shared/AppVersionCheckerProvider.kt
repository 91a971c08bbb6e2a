/*
 * Creates a new AppVersionChecker directly, handing it the builder's service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.appversion.AppVersionChecker
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

@Suppress("detekt.ClassNaming")
internal class AppVersionCheckerProvider(
    private val builder: ServiceLocatorBuilder
) : () -> AppVersionChecker {
    
    /**
     * The locator is fetched from the builder when this runs, not captured when the provider is
     * constructed.
     */
    override fun invoke() = AppVersionChecker(builder.serviceLocator)
}
