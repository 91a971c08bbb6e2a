/*
 * Builds AbstinenceFeedbackDialogFacadeImpl from the service locator held by the builder.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.abstinence.feedback.AbstinenceFeedbackDialogFacadeImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AbstinenceFeedbackDialogFacadeProvider(
    private val builder: ServiceLocatorBuilder
) : () -> AbstinenceFeedbackDialogFacadeImpl {

    /**
     * builder.serviceLocator is read when this runs rather than at construction, so the locator
     * must exist by then. Each call constructs a new instance.
     */
    override fun invoke(): AbstinenceFeedbackDialogFacadeImpl {
        return AbstinenceFeedbackDialogFacadeImpl(
            builder.serviceLocator
        )
    }
}
