/*
 * Registers FollowUpAppropriateMeasureStartedDialogFacade with the service locator: invoking this
 * class yields a Binding keyed by that interface, and the Binding's provider is the matching
 * provider class wrapped in singleton.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.followup.FollowUpAppropriateMeasureStartedDialogFacade
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Holds only the builder, which it passes unchanged to the provider.
 */
internal class FollowUpAppropriateMeasureStartedDialogFacadeBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<FollowUpAppropriateMeasureStartedDialogFacade> {

    /**
     * Every call builds a fresh Binding and provider, and bindingProvider is filled in before the
     * Binding is returned.
     */
    override fun invoke(): Binding<FollowUpAppropriateMeasureStartedDialogFacade> {
        val binding = binding(FollowUpAppropriateMeasureStartedDialogFacade::class)
        binding.bindingProvider = singleton(FollowUpAppropriateMeasureStartedDialogFacadeProvider(builder))
        return binding
    }
}
