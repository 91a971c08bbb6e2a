/*
 * Produces an ExceptionMapper by calling the injected getExceptionMapper with the builder's
 * service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.exceptions.mapper.ExceptionMapper
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class ExceptionMapperFactory(
    private val getExceptionMapper: (serviceLocator: ServiceLocator) -> ExceptionMapper,
    private val builder: ServiceLocatorBuilder
) : () -> ExceptionMapper {
    /**
     * builder.serviceLocator is read at call time. Each call runs getExceptionMapper again.
     */
    override fun invoke(): ExceptionMapper = getExceptionMapper(builder.serviceLocator)
}
