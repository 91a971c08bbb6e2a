/*
 * Constructs a new RepeatTrainingDialogFacadeImpl on each invoke, passing it the builder's
 * serviceLocator as read during that call.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.training.RepeatTrainingDialogFacadeImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class RepeatTrainingDialogFacadeImplProvider(
    private val builder: ServiceLocatorBuilder
) : () -> RepeatTrainingDialogFacadeImpl {
    override fun invoke(): RepeatTrainingDialogFacadeImpl {
        return RepeatTrainingDialogFacadeImpl(builder.serviceLocator)
    }
}
