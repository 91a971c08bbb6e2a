package health.mentalis.shared

import health.mentalis.shared.database.contracts.appcontent.ParticipantInputListItemContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds ParticipantInputListItemContract to a single ParticipantInputListItemContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class ParticipantInputListItemContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<ParticipantInputListItemContract> {

    override fun invoke(): Binding<ParticipantInputListItemContract> =
        binding(ParticipantInputListItemContract::class).apply { bindingProvider = singleton { ParticipantInputListItemContract(builder.serviceLocator) } }
}
