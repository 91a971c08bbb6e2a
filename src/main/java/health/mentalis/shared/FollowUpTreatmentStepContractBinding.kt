package health.mentalis.shared

import health.mentalis.shared.database.contracts.FollowUpTreatmentStepContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds FollowUpTreatmentStepContract to a single FollowUpTreatmentStepContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class FollowUpTreatmentStepContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<FollowUpTreatmentStepContract> {

    override fun invoke(): Binding<FollowUpTreatmentStepContract> =
        binding(FollowUpTreatmentStepContract::class).apply { bindingProvider = singleton { FollowUpTreatmentStepContract(builder.serviceLocator) } }
}
