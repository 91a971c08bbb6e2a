/*
 * Binds NotificationChannelsManager to an instance of that same concrete class, built from the
 * service locator. The builder is kept as a field so the locator can be fetched at provision time.
 */
package health.mentalis.android

import health.mentalis.android.notification.NotificationChannelsManager
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

class NotificationChannelsManagerBindingFactory(
    private val serviceLocatorBuilder: ServiceLocatorBuilder,
) : () -> Binding<NotificationChannelsManager> {

    override fun invoke(): Binding<NotificationChannelsManager> {
        return binding(NotificationChannelsManager::class).apply {
            // With no separate interface, the binding key and the constructed type match. Reading
            // serviceLocator inside the lambda defers that access until the manager is actually
            // created.
            bindingProvider = singleton { NotificationChannelsManager(serviceLocatorBuilder.serviceLocator) }
        }
    }
}
