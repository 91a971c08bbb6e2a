/*
 * Registers LogoutDialogViewFactory with the service locator. Unlike the other bindings here, the
 * object is not constructed in this package: a function supplied by the caller creates it from the
 * locator, and the provider wrapping that function is passed through singleton.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.logout.LogoutDialogViewFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Both constructor arguments are passed unchanged to the provider; nothing is called here.
 */
internal class LogoutDialogViewFactoryBinding(
    private val getLogoutDialogViewFactory: (ServiceLocator) -> LogoutDialogViewFactory,
    private val builder: ServiceLocatorBuilder
) : () -> Binding<LogoutDialogViewFactory> {

    /**
     * Every call makes a new Binding and a new provider around the same creation function.
     */
    override fun invoke(): Binding<LogoutDialogViewFactory> {
        val binding = binding(LogoutDialogViewFactory::class)
        binding.bindingProvider = singleton(LogoutDialogViewFactoryProvider(getLogoutDialogViewFactory, builder))
        return binding
    }
}
