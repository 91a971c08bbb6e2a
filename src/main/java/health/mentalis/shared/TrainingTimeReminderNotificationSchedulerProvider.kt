/*
 * Supplies a TrainingTimeReminderNotificationScheduler by running the stored factory with the
 * builder's service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.notifications.scheduling.TrainingTimeReminderNotificationScheduler
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TrainingTimeReminderNotificationSchedulerProvider(
    private val factory: (ServiceLocator) -> TrainingTimeReminderNotificationScheduler,
    private val builder: ServiceLocatorBuilder
) : (
) -> TrainingTimeReminderNotificationScheduler {
    override fun invoke(
    ): TrainingTimeReminderNotificationScheduler {
        // The locator is taken from the builder at call time and handed straight to the factory,
        // whose result is returned unchanged; this provider keeps no instance between calls.
        return factory.invoke(builder.serviceLocator)
    }
}
