/*
 * Registers LogoutDialogFactory with the service locator: the Binding is keyed by the concrete
 * class itself, not by a separate interface, and its provider is LogoutDialogFactoryProvider
 * wrapped in singleton.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.logout.LogoutDialogFactory
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class LogoutDialogFactoryBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<LogoutDialogFactory> {

    /**
     * Each call produces a fresh Binding and provider, with the provider assigned before the
     * Binding is returned.
     */
    override fun invoke(): Binding<LogoutDialogFactory> {
        val binding = binding(LogoutDialogFactory::class)
        binding.bindingProvider = singleton(LogoutDialogFactoryProvider(builder))
        return binding
    }
}
