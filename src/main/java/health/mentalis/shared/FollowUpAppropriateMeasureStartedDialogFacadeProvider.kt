/*
 * Creates FollowUpAppropriateMeasureStartedDialogFacadeImpl, giving it the service locator held by
 * the builder.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.followup.FollowUpAppropriateMeasureStartedDialogFacadeImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FollowUpAppropriateMeasureStartedDialogFacadeProvider(
    private val builder: ServiceLocatorBuilder
) : () -> FollowUpAppropriateMeasureStartedDialogFacadeImpl {

    /**
     * The locator is taken from the builder only when this runs, so the builder must already
     * expose it at that point. Every call constructs a new instance.
     */
    override fun invoke(): FollowUpAppropriateMeasureStartedDialogFacadeImpl {
        return FollowUpAppropriateMeasureStartedDialogFacadeImpl(
            builder.serviceLocator
        )
    }
}
