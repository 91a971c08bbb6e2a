/*
 * Registers TherapyPlanAlgorithmTrainingLogic in the service locator through a singleton provider
 * wrapping TherapyPlanAlgorithmTrainingLogicFactory.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.algorithm.logic.TherapyPlanAlgorithmTrainingLogic
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TherapyPlanAlgorithmTrainingLogicBinding(private val builder: ServiceLocatorBuilder) :
    () -> Binding<TherapyPlanAlgorithmTrainingLogic> {
    override fun invoke(): Binding<TherapyPlanAlgorithmTrainingLogic> =
        binding(TherapyPlanAlgorithmTrainingLogic::class).apply {
            // Only the factory is created here. The logic object is built when the provider calls
            // it.
            bindingProvider = singleton(TherapyPlanAlgorithmTrainingLogicFactory(builder))
        }
}
