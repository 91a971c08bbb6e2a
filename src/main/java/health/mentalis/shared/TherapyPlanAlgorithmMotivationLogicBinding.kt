/*
 * Binds TherapyPlanAlgorithmMotivationLogic under its own class, the same pattern as the other
 * algorithm logic bindings: a singleton provider builds it from the builder's locator.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.algorithm.logic.TherapyPlanAlgorithmMotivationLogic
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TherapyPlanAlgorithmMotivationLogicBinding(private val builder: ServiceLocatorBuilder) :
    () -> Binding<TherapyPlanAlgorithmMotivationLogic> {

    /**
     * Since the key is the concrete class, lookups must request
     * TherapyPlanAlgorithmMotivationLogic itself; the locator is read when the provider lambda
     * runs.
     */
    override fun invoke(): Binding<TherapyPlanAlgorithmMotivationLogic> =
        binding(TherapyPlanAlgorithmMotivationLogic::class).apply { bindingProvider = singleton { TherapyPlanAlgorithmMotivationLogic(builder.serviceLocator) } }
}
