/*
 * Builds FollowUpArrangedMeetingDialogFacadeImpl from the builder's service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.followup.FollowUpArrangedMeetingDialogFacadeImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FollowUpArrangedMeetingDialogFacadeProvider(
    private val builder: ServiceLocatorBuilder
) : () -> FollowUpArrangedMeetingDialogFacadeImpl {

    /**
     * builder.serviceLocator is read at invocation rather than at construction. A new object is
     * returned on every call.
     */
    override fun invoke(): FollowUpArrangedMeetingDialogFacadeImpl {
        return FollowUpArrangedMeetingDialogFacadeImpl(
            builder.serviceLocator
        )
    }
}
