/*
 * Creates TimeSlotsManagerImpl from the builder's serviceLocator. The locator is read each time
 * invoke runs, not when this factory is constructed.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.timeslots.TimeSlotsManagerImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TimeSlotsManagerFactory(
    private val serviceLocatorBuilder: ServiceLocatorBuilder,
) : () -> TimeSlotsManagerImpl {

    override fun invoke(): TimeSlotsManagerImpl {
        return TimeSlotsManagerImpl(serviceLocatorBuilder.serviceLocator)
    }
}
