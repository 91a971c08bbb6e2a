/*
 * Binds TherapyPlanAlgorithmCompetenceLogic under its own class. The binding key and the
 * constructed object are the same type, and a singleton provider creates it from the builder's
 * service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.algorithm.logic.TherapyPlanAlgorithmCompetenceLogic
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TherapyPlanAlgorithmCompetenceLogicBinding(private val builder: ServiceLocatorBuilder) :
    () -> Binding<TherapyPlanAlgorithmCompetenceLogic> {

    /**
     * The locator is taken from the builder inside the lambda, so it is read when the provider
     * runs, not during invoke.
     */
    override fun invoke(): Binding<TherapyPlanAlgorithmCompetenceLogic> =
        binding(TherapyPlanAlgorithmCompetenceLogic::class).apply { bindingProvider = singleton { TherapyPlanAlgorithmCompetenceLogic(builder.serviceLocator) } }
}
