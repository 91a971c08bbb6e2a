/*
 * Registers RemoveTrainingDialogFacade for the service locator: calling invoke returns a binding
 * keyed by the facade's class object whose provider is a singleton factory constructing
 * RemoveTrainingDialogFacadeImpl from the builder's locator.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.algorithm.RemoveTrainingDialogFacade
import health.mentalis.shared.dialogs.algorithm.RemoveTrainingDialogFacadeImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class RemoveTrainingDialogFacadeBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<RemoveTrainingDialogFacade> {

    override fun invoke(): Binding<RemoveTrainingDialogFacade> =
        binding(RemoveTrainingDialogFacade::class).apply {
            // Lookups by the RemoveTrainingDialogFacade interface are served by
            // RemoveTrainingDialogFacadeImpl; the locator is fetched from the builder only when
            // this lambda runs, not when invoke builds the binding.
            bindingProvider = singleton { RemoveTrainingDialogFacadeImpl(builder.serviceLocator) }
        }
}
