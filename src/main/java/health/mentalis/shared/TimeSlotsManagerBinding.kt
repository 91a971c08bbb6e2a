/*
 * Builds the service-locator Binding for TimeSlotsManager. invoke creates a binding for that
 * interface type and sets its bindingProvider to singleton wrapping a TimeSlotsManagerFactory.
 * That factory gets the same builder and returns TimeSlotsManagerImpl.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.timeslots.TimeSlotsManager
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TimeSlotsManagerBinding(
    private val serviceLocatorBuilder: ServiceLocatorBuilder,
) : () -> Binding<TimeSlotsManager> {

    override fun invoke(): Binding<TimeSlotsManager> {
        return binding(TimeSlotsManager::class).apply {
            bindingProvider = singleton(TimeSlotsManagerFactory(serviceLocatorBuilder))
        }
    }
}
