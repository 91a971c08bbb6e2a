/*
 * Supplies a LoggerFactory by passing the builder's service locator to the injected factory
 * lambda, letting that lambda resolve other bindings.
 */
package health.mentalis.shared

import health.mentalis.shared.util.logging.factory.LoggerFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

@Suppress("detekt.ClassNaming")
internal class LoggerFactoryProvider(
    private val getLoggerFactory: (ServiceLocator) -> LoggerFactory,
    private val builder: ServiceLocatorBuilder
) : () -> LoggerFactory {
    
    /**
     * builder.serviceLocator is read at call time, not stored when the provider is constructed.
     */
    override fun invoke(): LoggerFactory = getLoggerFactory(builder.serviceLocator)
}
