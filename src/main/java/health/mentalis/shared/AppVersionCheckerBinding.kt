/*
 * Produces the binding for AppVersionChecker. Invoking it returns a Binding keyed by
 * AppVersionChecker::class whose provider is a singleton wrapped around
 * AppVersionCheckerImplProvider, built from the builder.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.appversion.AppVersionChecker
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

@Suppress("detekt.ClassNaming")
internal class AppVersionCheckerBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<AppVersionChecker> {
    
    /**
     * No factory lambda is injected here; the builder is the only dependency passed on to the
     * provider.
     */
    override fun invoke() = binding(AppVersionChecker::class).apply {
        bindingProvider = singleton(AppVersionCheckerImplProvider(builder))
    }
}
