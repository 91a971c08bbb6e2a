package health.mentalis.shared

import health.mentalis.shared.database.contracts.appcontent.StimulusContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds StimulusContract to a single StimulusContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class StimulusContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<StimulusContract> {

    override fun invoke(): Binding<StimulusContract> =
        binding(StimulusContract::class).apply { bindingProvider = singleton { StimulusContract(builder.serviceLocator) } }
}
