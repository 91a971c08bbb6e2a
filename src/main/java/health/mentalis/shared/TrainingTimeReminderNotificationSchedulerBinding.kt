/*
 * Builds the locator binding for TrainingTimeReminderNotificationScheduler from a caller-supplied
 * factory; the binding type and singleton wrapping are fixed here, while the concrete scheduler
 * depends entirely on the factory passed in.
 */
package health.mentalis.shared

import health.mentalis.shared.notifications.scheduling.TrainingTimeReminderNotificationScheduler
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TrainingTimeReminderNotificationSchedulerBinding(
    private val factory: (ServiceLocator) -> TrainingTimeReminderNotificationScheduler,
    private val builder: ServiceLocatorBuilder
) : (
) -> Binding<TrainingTimeReminderNotificationScheduler> {
    override fun invoke(
    ): Binding<TrainingTimeReminderNotificationScheduler> {
        val binding = binding(TrainingTimeReminderNotificationScheduler::class)
        // Factory and builder are forwarded unchanged to the provider; neither is invoked now, so
        // creating the binding constructs no scheduler and does not read the locator.
        binding.bindingProvider = singleton(
            TrainingTimeReminderNotificationSchedulerProvider(
                factory,
                builder
            )
        )
        return binding
    }
}
