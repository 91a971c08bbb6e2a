/*
 * Supplies an ApplicationUtil by passing the builder's service locator to the injected factory.
 * This lets the factory resolve other bindings it depends on.
 */
package health.mentalis.shared

import health.mentalis.shared.util.application.ApplicationUtil
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

@Suppress("detekt.ClassNaming")
internal class ApplicationUtilProvider(
    private val getApplicationUtil: (ServiceLocator) -> ApplicationUtil,
    private val builder: ServiceLocatorBuilder
) : () -> ApplicationUtil {
    
    /**
     * The locator is read from the builder on every invocation, not stored when the provider is
     * created.
     */
    override fun invoke(): ApplicationUtil = getApplicationUtil(builder.serviceLocator)
}
