/*
 * Builds NotificationDataSerializerImpl, passing the builder's service locator as its only
 * argument.
 */
package health.mentalis.shared

import health.mentalis.shared.notifications.data.serializer.NotificationDataSerializerImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class NotificationDataSerializerProvider(
    private val builder: ServiceLocatorBuilder
) : (
) -> NotificationDataSerializerImpl {
    override fun invoke(
    ): NotificationDataSerializerImpl {
        // The locator is fetched from the builder when invoke runs, so each call uses whatever
        // locator the builder holds at that moment.
        return NotificationDataSerializerImpl(
            serviceLocator = builder.serviceLocator
        )
    }
}
