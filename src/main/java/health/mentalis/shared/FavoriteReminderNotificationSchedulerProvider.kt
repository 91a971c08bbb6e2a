/*
 * Supplies a FavoriteReminderNotificationScheduler by running the stored factory against the
 * builder's service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.notifications.scheduling.FavoriteReminderNotificationScheduler
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FavoriteReminderNotificationSchedulerProvider(
    private val factory: (ServiceLocator) -> FavoriteReminderNotificationScheduler,
    private val builder: ServiceLocatorBuilder
) : (
) -> FavoriteReminderNotificationScheduler {
    override fun invoke(
    ): FavoriteReminderNotificationScheduler {
        // The locator is read from the builder when this call runs, not when the provider is
        // constructed, so the provider never holds a locator of its own.
        return factory.invoke(builder.serviceLocator)
    }
}
