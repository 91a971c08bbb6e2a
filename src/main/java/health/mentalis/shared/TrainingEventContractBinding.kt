package health.mentalis.shared

import health.mentalis.shared.database.contracts.TrainingEventContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds TrainingEventContract to a single TrainingEventContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class TrainingEventContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<TrainingEventContract> {

    override fun invoke(): Binding<TrainingEventContract> =
        binding(TrainingEventContract::class).apply { bindingProvider = singleton { TrainingEventContract(builder.serviceLocator) } }
}
