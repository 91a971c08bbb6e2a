package health.mentalis.shared

import health.mentalis.shared.database.contracts.FollowUpTreatmentContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds FollowUpTreatmentContract to a single FollowUpTreatmentContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class FollowUpTreatmentContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<FollowUpTreatmentContract> {

    override fun invoke(): Binding<FollowUpTreatmentContract> =
        binding(FollowUpTreatmentContract::class).apply { bindingProvider = singleton { FollowUpTreatmentContract(builder.serviceLocator) } }
}
