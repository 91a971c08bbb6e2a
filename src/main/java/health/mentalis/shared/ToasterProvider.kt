/*
 * Produces a Toaster by applying the stored factory to the builder's service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.toasts.Toaster
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class ToasterProvider(
    private val factory: (ServiceLocator) -> Toaster,
    private val builder: ServiceLocatorBuilder
) : (
) -> Toaster {
    override fun invoke(
    ): Toaster {
        // The factory's result is returned as is; this provider keeps no instance between calls.
        return factory.invoke(builder.serviceLocator)
    }
}
