/*
 * Produces a Binding for TaskHistoryEntryHelper whose provider constructs
 * TaskHistoryEntryHelperImpl with the service locator. The class keeps the ServiceLocatorBuilder
 * rather than a locator, because the locator is only fetched from it once the lambda executes.
 */
package health.mentalis.android

import health.mentalis.android.components.task._TODO.TaskHistoryEntryHelper
import health.mentalis.android.components.task._TODO.TaskHistoryEntryHelperImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

class TaskHistoryEntryHelperBindingFactory(
    private val serviceLocatorBuilder: ServiceLocatorBuilder,
) : () -> Binding<TaskHistoryEntryHelper> {

    override fun invoke(): Binding<TaskHistoryEntryHelper> {
        return binding(TaskHistoryEntryHelper::class).apply {
            // The builder's serviceLocator property is dereferenced only here, inside the deferred
            // lambda. This means a binding can be created before the locator is read.
            bindingProvider = singleton { TaskHistoryEntryHelperImpl(serviceLocatorBuilder.serviceLocator) }
        }
    }
}
