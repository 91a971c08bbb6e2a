/*
 * Binds the TaskRunDao interface to TaskRunDaoImpl. Callers invoke an instance to get the
 * configured Binding.
 */
package health.mentalis.shared

import health.mentalis.shared.database.TaskRunDao
import health.mentalis.shared.database.TaskRunDaoImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TaskRunDaoBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<TaskRunDao> {
    /**
     * The Binding is keyed on TaskRunDao::class, and its provider is set within apply before it is
     * returned.
     */
    override fun invoke(): Binding<TaskRunDao> = binding(TaskRunDao::class).apply {
        bindingProvider = singleton {
            // Built only once the provider lambda is called. It receives builder.serviceLocator as
            // read at that point.
            TaskRunDaoImpl(serviceLocator = builder.serviceLocator)
        }
    }
}
