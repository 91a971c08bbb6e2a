/*
 * Registers FollowUpAttendedFirstAppointmentDialogFacade with the service locator: invoking this
 * class yields a Binding keyed by that interface, whose provider is the matching provider class
 * wrapped in singleton.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.followup.FollowUpAttendedFirstAppointmentDialogFacade
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Keeps the builder only so that it can hand it to the provider.
 */
internal class FollowUpAttendedFirstAppointmentDialogFacadeBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<FollowUpAttendedFirstAppointmentDialogFacade> {

    /**
     * Every call produces a new Binding and provider, and bindingProvider is set before the
     * Binding is returned.
     */
    override fun invoke(): Binding<FollowUpAttendedFirstAppointmentDialogFacade> {
        val binding = binding(FollowUpAttendedFirstAppointmentDialogFacade::class)
        binding.bindingProvider = singleton(FollowUpAttendedFirstAppointmentDialogFacadeProvider(builder))
        return binding
    }
}
