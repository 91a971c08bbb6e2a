/*
 * Supplies a ReminderNotificationScheduler by calling the stored factory with the builder's
 * service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.notifications.scheduling.ReminderNotificationScheduler
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class ReminderNotificationSchedulerProvider(
    private val factory: (ServiceLocator) -> ReminderNotificationScheduler,
    private val builder: ServiceLocatorBuilder
) : (
) -> ReminderNotificationScheduler {
    override fun invoke(
    ): ReminderNotificationScheduler {
        // Whatever the factory returns is passed straight back; this provider adds no checks and
        // keeps no instance of its own.
        return factory.invoke(builder.serviceLocator)
    }
}
