/*
 * Produces the binding that maps TrainingHelper to TrainingHelperImpl, handing on the builder so
 * the implementation can be built from its service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.trainings.TrainingHelper
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

class TrainingHelperBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<TrainingHelper> {
    override fun invoke(): Binding<TrainingHelper> {
        val typedBinding = binding(TrainingHelper::class)
        // Each invoke of this binding creates a new provider, and every one of them holds the same
        // builder.
        typedBinding.bindingProvider = singleton(TrainingHelperImplProvider(builder))
        return typedBinding
    }
}
