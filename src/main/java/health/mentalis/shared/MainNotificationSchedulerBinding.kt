/*
 * Creates the locator binding for MainNotificationScheduler, backed by a provider that builds
 * MainNotificationSchedulerImpl, so unlike the factory-based bindings the implementation type is
 * fixed here.
 */
package health.mentalis.shared

import health.mentalis.shared.notifications.scheduling.MainNotificationScheduler
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class MainNotificationSchedulerBinding(
    private val builder: ServiceLocatorBuilder
) : (
) -> Binding<MainNotificationScheduler> {
    override fun invoke(
    ): Binding<MainNotificationScheduler> {
        val binding = binding(MainNotificationScheduler::class)
        // Only the builder is handed on, so no scheduler is built while the binding is assembled;
        // construction waits until the provider runs.
        binding.bindingProvider = singleton(
            MainNotificationSchedulerProvider(
                builder
            )
        )
        return binding
    }
}
