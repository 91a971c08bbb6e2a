/*
 * Registers the repeat-training dialog facade with the service locator. Lookups are keyed on
 * RepeatTrainingDialogFacade, while the provider, RepeatTrainingDialogFacadeImplProvider under
 * singleton, constructs RepeatTrainingDialogFacadeImpl.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.training.RepeatTrainingDialogFacade
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class RepeatTrainingDialogFacadeBinding(
    private val builder: ServiceLocatorBuilder
): () -> Binding<RepeatTrainingDialogFacade> {
    override fun invoke(): Binding<RepeatTrainingDialogFacade> {
        return binding(RepeatTrainingDialogFacade::class).apply {
            // The key type and the built type differ, so callers depend on the facade type, not on
            // the Impl.
            bindingProvider = singleton(RepeatTrainingDialogFacadeImplProvider(builder))
        }
    }
}
