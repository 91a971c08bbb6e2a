/*
 * Produces the binding that maps TrainingRunManager to TrainingRunManagerImpl, handing on the
 * builder so the implementation can be built from its service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.trainings.TrainingRunManager
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

class TrainingRunManagerBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<TrainingRunManager> {
    override fun invoke(): Binding<TrainingRunManager> {
        val typedBinding = binding(TrainingRunManager::class)
        // Each invoke of this binding creates a new internal provider, and every one of them holds
        // the same builder.
        typedBinding.bindingProvider = singleton(TrainingRunManagerImplProvider(builder))
        return typedBinding
    }
}
