/*
 * Builds the binding for EventBus. Invoking it creates a Binding keyed by EventBus::class and
 * assigns a singleton provider around EventBusProvider, which defers to the injected getEventBus
 * factory.
 */
package health.mentalis.shared

import health.mentalis.shared.events.EventBus
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

@Suppress("detekt.ClassNaming")
internal class EventBusBinding(
    private val getEventBus: (ServiceLocator) -> EventBus,
    private val builder: ServiceLocatorBuilder
) : () -> Binding<EventBus> {
    
    override fun invoke() = binding(EventBus::class).apply {
        // The factory and builder are handed on unchanged; the bus itself is not created here.
        bindingProvider = singleton(EventBusProvider(getEventBus, builder))
    }
}
