/*
 * Creates a TherapyPlanAlgorithmTrainingLogic from the builder's service locator on each
 * invocation.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.algorithm.logic.TherapyPlanAlgorithmTrainingLogic
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TherapyPlanAlgorithmTrainingLogicFactory(private val builder: ServiceLocatorBuilder) :
    () -> TherapyPlanAlgorithmTrainingLogic {
    /**
     * builder.serviceLocator is read at call time, not when the factory is constructed.
     */
    override fun invoke(): TherapyPlanAlgorithmTrainingLogic =
        TherapyPlanAlgorithmTrainingLogic(builder.serviceLocator)
}
