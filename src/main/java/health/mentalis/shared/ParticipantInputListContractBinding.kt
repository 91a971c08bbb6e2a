package health.mentalis.shared

import health.mentalis.shared.database.contracts.appcontent.ParticipantInputListContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds ParticipantInputListContract to a single ParticipantInputListContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class ParticipantInputListContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<ParticipantInputListContract> {

    override fun invoke(): Binding<ParticipantInputListContract> =
        binding(ParticipantInputListContract::class).apply { bindingProvider = singleton { ParticipantInputListContract(builder.serviceLocator) } }
}
