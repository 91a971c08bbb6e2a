/*
 * Registers LogoutDialogFacade with the service locator: invoking this class yields a Binding for
 * that interface, backed by LogoutDialogFacadeProvider wrapped in singleton.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.logout.LogoutDialogFacade
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class LogoutDialogFacadeBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<LogoutDialogFacade> {

    /**
     * A new Binding and provider are created on every call, and bindingProvider is set before the
     * return.
     */
    override fun invoke(): Binding<LogoutDialogFacade> {
        val binding = binding(LogoutDialogFacade::class)
        binding.bindingProvider = singleton(LogoutDialogFacadeProvider(builder))
        return binding
    }
}
