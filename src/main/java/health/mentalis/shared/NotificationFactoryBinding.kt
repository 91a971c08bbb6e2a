/*
 * Builds the binding for NotificationFactory. Each invocation creates a Binding keyed by
 * NotificationFactory::class and installs a singleton provider around NotificationFactoryProvider,
 * so instances come from the injected getNotificationFactory lambda.
 */
package health.mentalis.shared

import health.mentalis.shared.notifications.NotificationFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

@Suppress("detekt.ClassNaming")
internal class NotificationFactoryBinding(
    private val getNotificationFactory: (ServiceLocator) -> NotificationFactory,
    private val builder: ServiceLocatorBuilder
) : () -> Binding<NotificationFactory> {
    
    override fun invoke() = binding(NotificationFactory::class).apply {
        // The builder is forwarded so the provider can fetch the service locator when it is
        // invoked, and no earlier.
        bindingProvider = singleton(NotificationFactoryProvider(getNotificationFactory, builder))
    }
}
