/*
 * Registers ExceptionMapper in the service locator through a singleton provider. The mapper is
 * produced by a function that the constructor's caller supplies.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.exceptions.mapper.ExceptionMapper
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * getExceptionMapper is stored untouched and handed to ExceptionMapperFactory, so no mapper exists
 * until that factory runs.
 */
internal class ExceptionMapperBinding(
    private val getExceptionMapper: (serviceLocator: ServiceLocator) -> ExceptionMapper,
    private val builder: ServiceLocatorBuilder
) : () -> Binding<ExceptionMapper> {
    override fun invoke(): Binding<ExceptionMapper> =
        binding(ExceptionMapper::class).apply {
            // A new factory is created on each invoke, and each wraps the same function and
            // builder.
            bindingProvider = singleton(ExceptionMapperFactory(getExceptionMapper, builder))
        }
}
