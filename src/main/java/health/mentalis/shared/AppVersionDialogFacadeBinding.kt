/*
 * Registers AppVersionDialogFacade with the service locator: invoking this class yields a Binding
 * for that interface, backed by AppVersionDialogFacadeProvider wrapped in singleton.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.appversion.AppVersionDialogFacade
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AppVersionDialogFacadeBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<AppVersionDialogFacade> {

    /**
     * Each call creates a separate Binding and provider, and assigns the provider before returning
     * the Binding.
     */
    override fun invoke(): Binding<AppVersionDialogFacade> {
        val binding = binding(AppVersionDialogFacade::class)
        binding.bindingProvider = singleton(AppVersionDialogFacadeProvider(builder))
        return binding
    }
}
