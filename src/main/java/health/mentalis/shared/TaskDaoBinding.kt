package health.mentalis.shared

import health.mentalis.shared.database.TaskDao
import health.mentalis.shared.database.TaskDaoImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds TaskDao to a single TaskDaoImpl; the locator is read from the builder only
 * when the provider first runs.
 */
internal class TaskDaoBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<TaskDao> {

    override fun invoke(): Binding<TaskDao> =
        binding(TaskDao::class).apply { bindingProvider = singleton { TaskDaoImpl(builder.serviceLocator) } }
}
