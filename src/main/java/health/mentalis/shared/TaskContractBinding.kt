package health.mentalis.shared

import health.mentalis.shared.database.contracts.appcontent.TaskContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds TaskContract to a single TaskContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class TaskContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<TaskContract> {

    override fun invoke(): Binding<TaskContract> =
        binding(TaskContract::class).apply { bindingProvider = singleton { TaskContract(builder.serviceLocator) } }
}
