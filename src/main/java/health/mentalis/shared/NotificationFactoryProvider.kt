/*
 * Supplies a NotificationFactory by calling the injected lambda with the builder's service
 * locator, so the lambda can look up what it needs.
 */
package health.mentalis.shared

import health.mentalis.shared.notifications.NotificationFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

@Suppress("detekt.ClassNaming")
internal class NotificationFactoryProvider(
    private val getNotificationFactory: (ServiceLocator) -> NotificationFactory,
    private val builder: ServiceLocatorBuilder
) : () -> NotificationFactory {
    
    /**
     * The locator is read from the builder on each invocation rather than captured at
     * construction.
     */
    override fun invoke(): NotificationFactory = getNotificationFactory(builder.serviceLocator)
}
