/*
 * Produces the binding that maps ListTransformationManager to ListTransformationManagerImpl; as an
 * object with no builder, it passes no locator along.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.trainings.ListTransformationManager
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton

object ListTransformationManagerBinding : () -> Binding<ListTransformationManager> {
    override fun invoke(): Binding<ListTransformationManager> {
        val typedBinding = binding(ListTransformationManager::class)
        // The implementation takes no constructor arguments, so the shared provider object is
        // passed directly.
        typedBinding.bindingProvider = singleton(ListTransformationManagerImplProvider)
        return typedBinding
    }
}
