/*
 * Turns a caller-supplied factory into a locator binding for
 * FavoriteReminderNotificationScheduler, so whoever passes the factory chooses the concrete
 * scheduler, not this class.
 */
package health.mentalis.shared

import health.mentalis.shared.notifications.scheduling.FavoriteReminderNotificationScheduler
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FavoriteReminderNotificationSchedulerBinding(
    private val factory: (ServiceLocator) -> FavoriteReminderNotificationScheduler,
    private val builder: ServiceLocatorBuilder
) : (
) -> Binding<FavoriteReminderNotificationScheduler> {
    override fun invoke(
    ): Binding<FavoriteReminderNotificationScheduler> {
        val binding = binding(FavoriteReminderNotificationScheduler::class)
        // The provider only holds the factory and builder, so constructing it builds no scheduler;
        // a scheduler is made only when the provider itself is invoked.
        binding.bindingProvider = singleton(
            FavoriteReminderNotificationSchedulerProvider(
                factory,
                builder
            )
        )
        return binding
    }
}
