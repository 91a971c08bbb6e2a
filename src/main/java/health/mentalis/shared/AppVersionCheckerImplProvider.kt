/*
 * A function object that constructs a new AppVersionCheckerImpl on every call. It hands the
 * checker the builder's service locator as it stands at call time.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.appversion.AppVersionCheckerImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AppVersionCheckerImplProvider(
    private val builder: ServiceLocatorBuilder
) : () -> AppVersionCheckerImpl {
    override fun invoke(): AppVersionCheckerImpl = AppVersionCheckerImpl(
        serviceLocator = builder.serviceLocator
    )
}
