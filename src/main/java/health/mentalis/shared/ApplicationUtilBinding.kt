/*
 * Builds the binding for ApplicationUtil. Invoking it yields a Binding keyed by
 * ApplicationUtil::class whose provider is a singleton around ApplicationUtilProvider, which in
 * turn calls the injected getApplicationUtil factory.
 */
package health.mentalis.shared

import health.mentalis.shared.util.application.ApplicationUtil
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

@Suppress("detekt.ClassNaming")
internal class ApplicationUtilBinding(
    private val getApplicationUtil: (ServiceLocator) -> ApplicationUtil,
    private val builder: ServiceLocatorBuilder
) : () -> Binding<ApplicationUtil> {
    
    override fun invoke() = binding(ApplicationUtil::class).apply {
        // The builder is forwarded so the provider can reach the service locator later, at
        // resolution time.
        bindingProvider = singleton(ApplicationUtilProvider(getApplicationUtil, builder))
    }
}
