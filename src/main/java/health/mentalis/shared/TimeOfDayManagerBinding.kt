/*
 * Builds the service-locator Binding for TimeOfDayManager. invoke creates a binding for that
 * interface type and sets its bindingProvider to singleton wrapping a TimeOfDayManagerFactory.
 * That factory gets the same builder and returns TimeOfDayManagerImpl.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.timeofday.TimeOfDayManager
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TimeOfDayManagerBinding(
    private val serviceLocatorBuilder: ServiceLocatorBuilder,
) : () -> Binding<TimeOfDayManager> {

    override fun invoke(): Binding<TimeOfDayManager> {
        return binding(TimeOfDayManager::class).apply {
            bindingProvider = singleton(TimeOfDayManagerFactory(serviceLocatorBuilder))
        }
    }
}
