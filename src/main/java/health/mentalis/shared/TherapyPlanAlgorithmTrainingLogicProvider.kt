/*
 * Returns a TherapyPlanAlgorithmTrainingLogic directly instead of a Binding. Each invoke
 * constructs a new instance from the builder's current service locator, with no singleton wrapping
 * applied.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.algorithm.logic.TherapyPlanAlgorithmTrainingLogic
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TherapyPlanAlgorithmTrainingLogicProvider(private val builder: ServiceLocatorBuilder) :
    () -> TherapyPlanAlgorithmTrainingLogic {

    override fun invoke(): TherapyPlanAlgorithmTrainingLogic  {
        return TherapyPlanAlgorithmTrainingLogic(builder.serviceLocator)
    }
}
