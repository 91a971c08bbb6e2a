/*
 * Supplies an AppConfig by calling the injected factory with the service locator currently held by
 * the builder.
 */
package health.mentalis.shared

import health.mentalis.shared.util.config.AppConfig
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

@Suppress("detekt.ClassNaming")
internal class AppConfigProvider(
    private val getAppConfig: (ServiceLocator) -> AppConfig,
    private val builder: ServiceLocatorBuilder
) : () -> AppConfig {
    
    /**
     * builder.serviceLocator is read on each call rather than at construction, so the factory
     * receives whatever locator the builder holds at that moment.
     */
    override fun invoke(): AppConfig = getAppConfig(builder.serviceLocator)
}
