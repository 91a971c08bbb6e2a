/*
 * Builds a TrainingHelperImpl from the builder's service locator, which is read when invoke runs.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.trainings.TrainingHelperImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

class TrainingHelperImplProvider(
    private val builder: ServiceLocatorBuilder
) : () -> TrainingHelperImpl {
    override fun invoke(): TrainingHelperImpl {
        // The locator passed here is whatever the builder holds at the moment of this call.
        return TrainingHelperImpl(builder.serviceLocator)
    }
}
