/*
 * Creates NotificationEventManagerImpl from the builder's service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.notifications.events.NotificationEventManagerImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class NotificationEventManagerProvider(
    private val builder: ServiceLocatorBuilder
) : (
) -> NotificationEventManagerImpl {
    override fun invoke(
    ): NotificationEventManagerImpl {
        // Reading builder.serviceLocator inside invoke, not in the constructor, keeps the lookup
        // deferred until an instance is requested.
        return NotificationEventManagerImpl(
            serviceLocator = builder.serviceLocator
        )
    }
}
