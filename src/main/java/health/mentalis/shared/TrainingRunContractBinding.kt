package health.mentalis.shared

import health.mentalis.shared.database.contracts.appcontent.TrainingRunContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds TrainingRunContract to a single TrainingRunContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class TrainingRunContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<TrainingRunContract> {

    override fun invoke(): Binding<TrainingRunContract> =
        binding(TrainingRunContract::class).apply { bindingProvider = singleton { TrainingRunContract(builder.serviceLocator) } }
}
