/*
 * Constructs MainNotificationSchedulerImpl with the builder's service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.notifications.scheduling.MainNotificationSchedulerImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class MainNotificationSchedulerProvider(
    private val builder: ServiceLocatorBuilder
) : (
) -> MainNotificationSchedulerImpl {
    override fun invoke(
    ): MainNotificationSchedulerImpl {
        // builder.serviceLocator is read on each invocation rather than captured in the
        // constructor, so it reflects what the builder holds at call time.
        return MainNotificationSchedulerImpl(
            serviceLocator = builder.serviceLocator
        )
    }
}
