/*
 * Registers AbstinenceFeedbackDialogFacade with the service locator: invoking this class returns a
 * Binding keyed by that interface, whose provider is AbstinenceFeedbackDialogFacadeProvider
 * wrapped by singleton.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.abstinence.feedback.AbstinenceFeedbackDialogFacade
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AbstinenceFeedbackDialogFacadeBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<AbstinenceFeedbackDialogFacade> {

    /**
     * Every call makes a new Binding and a new provider, and bindingProvider is set before the
     * Binding is returned.
     */
    override fun invoke(): Binding<AbstinenceFeedbackDialogFacade> {
        val binding = binding(AbstinenceFeedbackDialogFacade::class)
        binding.bindingProvider = singleton(AbstinenceFeedbackDialogFacadeProvider(builder))
        return binding
    }
}
