package health.mentalis.shared

import health.mentalis.shared.database.contracts.appcontent.TaskRunContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds TaskRunContract to a single TaskRunContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class TaskRunContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<TaskRunContract> {

    override fun invoke(): Binding<TaskRunContract> =
        binding(TaskRunContract::class).apply { bindingProvider = singleton { TaskRunContract(builder.serviceLocator) } }
}
