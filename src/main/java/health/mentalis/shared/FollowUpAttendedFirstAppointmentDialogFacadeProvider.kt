/*
 * Creates FollowUpAttendedFirstAppointmentDialogFacadeImpl, passing it the service locator held by
 * the builder.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.followup.FollowUpAttendedFirstAppointmentDialogFacadeImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FollowUpAttendedFirstAppointmentDialogFacadeProvider(
    private val builder: ServiceLocatorBuilder
) : () -> FollowUpAttendedFirstAppointmentDialogFacadeImpl {

    /**
     * The locator is looked up on the builder each time this runs, not when the provider is
     * created. Each call constructs a new instance.
     */
    override fun invoke(): FollowUpAttendedFirstAppointmentDialogFacadeImpl {
        return FollowUpAttendedFirstAppointmentDialogFacadeImpl(
            builder.serviceLocator
        )
    }
}
