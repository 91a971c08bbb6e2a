/*
 * Registers LoggedInOnAnotherDeviceDialogFacade with the service locator: calling this class
 * returns a Binding for that interface whose provider is
 * LoggedInOnAnotherDeviceDialogFacadeProvider wrapped in singleton.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.login.LoggedInOnAnotherDeviceDialogFacade
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class LoggedInOnAnotherDeviceDialogFacadeBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<LoggedInOnAnotherDeviceDialogFacade> {

    /**
     * Each call makes a separate Binding and provider, and the provider is assigned before the
     * Binding is returned.
     */
    override fun invoke(): Binding<LoggedInOnAnotherDeviceDialogFacade> {
        val binding = binding(LoggedInOnAnotherDeviceDialogFacade::class)
        binding.bindingProvider = singleton(LoggedInOnAnotherDeviceDialogFacadeProvider(builder))
        return binding
    }
}
