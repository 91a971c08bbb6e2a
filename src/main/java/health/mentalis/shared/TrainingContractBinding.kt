package health.mentalis.shared

import health.mentalis.shared.database.contracts.appcontent.TrainingContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds TrainingContract to a single TrainingContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class TrainingContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<TrainingContract> {

    override fun invoke(): Binding<TrainingContract> =
        binding(TrainingContract::class).apply { bindingProvider = singleton { TrainingContract(builder.serviceLocator) } }
}
