/*
 * Creates AbstinenceManagerImpl from the builder's serviceLocator. The locator is read each time
 * invoke runs, not when this factory is constructed.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.abstinence.AbstinenceManagerImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AbstinenceManagerFactory(
    private val serviceLocatorBuilder: ServiceLocatorBuilder,
) : () -> AbstinenceManagerImpl {

    override fun invoke(): AbstinenceManagerImpl {
        return AbstinenceManagerImpl(serviceLocatorBuilder.serviceLocator)
    }
}
