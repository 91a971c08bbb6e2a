/*
 * Binds TherapyPlanAlgorithmCompetenceWeightLogic under its own class. Invoking an instance
 * creates a binding with a singleton provider that builds the logic from the builder's locator.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.algorithm.logic.TherapyPlanAlgorithmCompetenceWeightLogic
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TherapyPlanAlgorithmCompetenceWeightLogicBinding(private val builder: ServiceLocatorBuilder) :
    () -> Binding<TherapyPlanAlgorithmCompetenceWeightLogic> {

    /**
     * The key and the constructed type are the same here, so consumers look it up by the concrete
     * class; builder.serviceLocator is read when the provider runs.
     */
    override fun invoke(): Binding<TherapyPlanAlgorithmCompetenceWeightLogic> =
        binding(TherapyPlanAlgorithmCompetenceWeightLogic::class).apply { bindingProvider = singleton { TherapyPlanAlgorithmCompetenceWeightLogic(builder.serviceLocator) } }
}
