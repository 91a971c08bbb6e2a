package health.mentalis.shared

import health.mentalis.shared.dialogs.therapyplan.TrainingCelebrationDialogFacade
import health.mentalis.shared.dialogs.therapyplan.TrainingCelebrationDialogFacadeImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds TrainingCelebrationDialogFacade to a single TrainingCelebrationDialogFacadeImpl; the locator is read from the builder only
 * when the provider first runs.
 */
internal class TrainingCelebrationDialogFacadeBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<TrainingCelebrationDialogFacade> {

    override fun invoke(): Binding<TrainingCelebrationDialogFacade> =
        binding(TrainingCelebrationDialogFacade::class).apply { bindingProvider = singleton { TrainingCelebrationDialogFacadeImpl(builder.serviceLocator) } }
}
