/*
 * Supplies an EventBus by calling the injected factory with the builder's current service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.events.EventBus
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

@Suppress("detekt.ClassNaming")
internal class EventBusProvider(
    private val getEventBus: (ServiceLocator) -> EventBus,
    private val builder: ServiceLocatorBuilder
) : () -> EventBus {
    
    /**
     * The locator is fetched on each call rather than captured at construction.
     */
    override fun invoke(): EventBus = getEventBus(builder.serviceLocator)
}
