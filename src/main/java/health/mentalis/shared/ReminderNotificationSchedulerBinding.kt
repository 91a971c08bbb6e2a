/*
 * Wraps a caller-supplied factory into a locator binding for ReminderNotificationScheduler,
 * letting the caller pick the concrete scheduler while this class fixes only the bound type and
 * the singleton wrapping.
 */
package health.mentalis.shared

import health.mentalis.shared.notifications.scheduling.ReminderNotificationScheduler
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class ReminderNotificationSchedulerBinding(
    private val factory: (ServiceLocator) -> ReminderNotificationScheduler,
    private val builder: ServiceLocatorBuilder
) : (
) -> Binding<ReminderNotificationScheduler> {
    override fun invoke(
    ): Binding<ReminderNotificationScheduler> {
        val binding = binding(ReminderNotificationScheduler::class)
        // Both factory and builder are passed through unchanged; the factory is not called here,
        // so no scheduler is built while the binding is assembled.
        binding.bindingProvider = singleton(
            ReminderNotificationSchedulerProvider(
                factory,
                builder
            )
        )
        return binding
    }
}
