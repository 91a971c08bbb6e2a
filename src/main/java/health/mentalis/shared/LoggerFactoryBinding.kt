/*
 * Builds the binding for LoggerFactory. Invoking it creates a Binding keyed by
 * LoggerFactory::class whose provider is a singleton around LoggerFactoryProvider, which obtains
 * the factory from the caller-supplied getLoggerFactory lambda.
 */
package health.mentalis.shared

import health.mentalis.shared.util.logging.factory.LoggerFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

@Suppress("detekt.ClassNaming")
internal class LoggerFactoryBinding(
    private val getLoggerFactory: (ServiceLocator) -> LoggerFactory,
    private val builder: ServiceLocatorBuilder
) : () -> Binding<LoggerFactory> {
    
    override fun invoke() = binding(LoggerFactory::class).apply {
        // Only the binding is created here; the lambda runs when the provider is invoked, not now.
        bindingProvider = singleton(LoggerFactoryProvider(getLoggerFactory, builder))
    }
}
