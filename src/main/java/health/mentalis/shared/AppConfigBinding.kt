/*
 * Builds the service-locator binding for AppConfig. Invoking an instance creates a Binding keyed
 * by AppConfig::class and gives it a singleton provider that defers to the caller-supplied
 * getAppConfig factory.
 */
package health.mentalis.shared

import health.mentalis.shared.util.config.AppConfig
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

@Suppress("detekt.ClassNaming")
internal class AppConfigBinding(
    private val getAppConfig: (ServiceLocator) -> AppConfig,
    private val builder: ServiceLocatorBuilder
) : () -> Binding<AppConfig> {
    
    override fun invoke() = binding(AppConfig::class).apply {
        // The factory and builder pass through unchanged, and no locator is read here; that
        // happens only when AppConfigProvider is invoked.
        bindingProvider = singleton(AppConfigProvider(getAppConfig, builder))
    }
}
