/*
 * Registers FollowUpArrangedMeetingDialogFacade with the service locator: calling this class
 * returns a Binding for that interface whose provider is
 * FollowUpArrangedMeetingDialogFacadeProvider wrapped by singleton.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.followup.FollowUpArrangedMeetingDialogFacade
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FollowUpArrangedMeetingDialogFacadeBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<FollowUpArrangedMeetingDialogFacade> {

    /**
     * Each call creates its own Binding and provider, and the provider is assigned before the
     * Binding is handed back.
     */
    override fun invoke(): Binding<FollowUpArrangedMeetingDialogFacade> {
        val binding = binding(FollowUpArrangedMeetingDialogFacade::class)
        binding.bindingProvider = singleton(FollowUpArrangedMeetingDialogFacadeProvider(builder))
        return binding
    }
}
