/*
 * Produces the locator binding for NotificationEventManager, whose provider constructs
 * NotificationEventManagerImpl and is wrapped by singleton.
 */
package health.mentalis.shared

import health.mentalis.shared.notifications.events.NotificationEventManager
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class NotificationEventManagerBinding(
    private val builder: ServiceLocatorBuilder
) : (
) -> Binding<NotificationEventManager> {
    override fun invoke(
    ): Binding<NotificationEventManager> {
        val binding = binding(NotificationEventManager::class)
        // The provider receives the builder rather than its locator, which defers reading the
        // locator until an instance is actually requested.
        binding.bindingProvider = singleton(
            NotificationEventManagerProvider(
                builder
            )
        )
        return binding
    }
}
