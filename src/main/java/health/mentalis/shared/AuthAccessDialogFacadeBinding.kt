/*
 * Registers AuthAccessDialogFacade with the service locator: calling this class produces a Binding
 * for that interface whose provider is AuthAccessDialogFacadeProvider wrapped in singleton.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.auth.AuthAccessDialogFacade
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AuthAccessDialogFacadeBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<AuthAccessDialogFacade> {

    /**
     * A new Binding and provider are made on every call, and the provider is assigned before the
     * Binding is returned.
     */
    override fun invoke(): Binding<AuthAccessDialogFacade> {
        val binding = binding(AuthAccessDialogFacade::class)
        binding.bindingProvider = singleton(AuthAccessDialogFacadeProvider(builder))
        return binding
    }
}
