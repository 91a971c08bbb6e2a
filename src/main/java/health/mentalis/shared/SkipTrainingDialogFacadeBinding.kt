package health.mentalis.shared

import health.mentalis.shared.dialogs.algorithm.SkipTrainingDialogFacade
import health.mentalis.shared.dialogs.algorithm.SkipTrainingDialogFacadeImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds SkipTrainingDialogFacade to a single SkipTrainingDialogFacadeImpl; the locator is read from the builder only
 * when the provider first runs.
 */
internal class SkipTrainingDialogFacadeBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<SkipTrainingDialogFacade> {

    override fun invoke(): Binding<SkipTrainingDialogFacade> =
        binding(SkipTrainingDialogFacade::class).apply { bindingProvider = singleton { SkipTrainingDialogFacadeImpl(builder.serviceLocator) } }
}
