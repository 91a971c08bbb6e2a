/*
 * Creates TimeOfDayManagerImpl from the builder's serviceLocator. The locator is read each time
 * invoke runs, not when this factory is constructed.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.timeofday.TimeOfDayManagerImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TimeOfDayManagerFactory(
    private val serviceLocatorBuilder: ServiceLocatorBuilder,
) : () -> TimeOfDayManagerImpl {

    override fun invoke(): TimeOfDayManagerImpl {
        return TimeOfDayManagerImpl(serviceLocatorBuilder.serviceLocator)
    }
}
