/*
 * Turns a caller-supplied factory into the locator binding for Toaster, so the Toaster
 * implementation is chosen by the code that constructs this binding.
 */
package health.mentalis.shared

import health.mentalis.shared.toasts.Toaster
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class ToasterBinding(
    private val factory: (ServiceLocator) -> Toaster,
    private val builder: ServiceLocatorBuilder
) : (
) -> Binding<Toaster> {
    override fun invoke(
    ): Binding<Toaster> {
        val binding = binding(Toaster::class)
        // The factory and builder are forwarded to ToasterProvider; nothing here calls the
        // factory, so no Toaster is made during binding setup.
        binding.bindingProvider = singleton(
            ToasterProvider(
                factory,
                builder
            )
        )
        return binding
    }
}
