/*
 * Registers TherapyPlanAlgorithmTrainingEventLogic with a singleton provider backed by its
 * factory. The class is a no-argument function returning that binding, and it keeps the builder
 * only to pass it on.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.algorithm.logic.TherapyPlanAlgorithmTrainingEventLogic
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TherapyPlanAlgorithmTrainingEventLogicBinding(private val builder: ServiceLocatorBuilder) :
    () -> Binding<TherapyPlanAlgorithmTrainingEventLogic> {
    override fun invoke(): Binding<TherapyPlanAlgorithmTrainingEventLogic> =
        binding(TherapyPlanAlgorithmTrainingEventLogic::class).apply {
            // The factory is wrapped, not invoked, so the event logic and its locator lookup are
            // deferred.
            bindingProvider = singleton(TherapyPlanAlgorithmTrainingEventLogicFactory(builder))
        }
}
