package health.mentalis.shared

import health.mentalis.shared.database.contracts.appcontent.ParticipantItemPropertyContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds ParticipantItemPropertyContract to a single ParticipantItemPropertyContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class ParticipantItemPropertyContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<ParticipantItemPropertyContract> {

    override fun invoke(): Binding<ParticipantItemPropertyContract> =
        binding(ParticipantItemPropertyContract::class).apply { bindingProvider = singleton { ParticipantItemPropertyContract(builder.serviceLocator) } }
}
