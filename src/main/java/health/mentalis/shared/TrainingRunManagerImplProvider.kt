/*
 * Builds a TrainingRunManagerImpl from the builder's service locator, which is read when invoke
 * runs; the class is internal to its module.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.trainings.TrainingRunManagerImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TrainingRunManagerImplProvider(
    private val builder: ServiceLocatorBuilder
) : () -> TrainingRunManagerImpl {
    override fun invoke(): TrainingRunManagerImpl {
        // The locator passed here is whatever the builder holds at the moment of this call.
        return TrainingRunManagerImpl(builder.serviceLocator)
    }
}
