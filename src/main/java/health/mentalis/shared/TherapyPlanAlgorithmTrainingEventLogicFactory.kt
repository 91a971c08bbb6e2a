/*
 * Creates a TherapyPlanAlgorithmTrainingEventLogic by passing the builder's service locator into
 * its constructor on each invocation.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.algorithm.logic.TherapyPlanAlgorithmTrainingEventLogic
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TherapyPlanAlgorithmTrainingEventLogicFactory(private val builder: ServiceLocatorBuilder) :
    () -> TherapyPlanAlgorithmTrainingEventLogic {
    /**
     * The locator is taken from the builder here rather than stored at construction.
     */
    override fun invoke(): TherapyPlanAlgorithmTrainingEventLogic =
        TherapyPlanAlgorithmTrainingEventLogic(builder.serviceLocator)
}
