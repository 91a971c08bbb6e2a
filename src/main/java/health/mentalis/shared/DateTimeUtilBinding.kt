/*
 * Produces the binding that maps DateTimeUtil to DateTimeUtilImpl, handing on the builder so the
 * implementation can be built from its service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.util.date.DateTimeUtil
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

class DateTimeUtilBinding(private val builder: ServiceLocatorBuilder) : () -> Binding<DateTimeUtil> {
    override fun invoke(): Binding<DateTimeUtil> {
        val typedBinding = binding(DateTimeUtil::class)
        // Each invoke of this binding creates a new provider, and every one of them holds the same
        // builder.
        typedBinding.bindingProvider = singleton(DateTimeUtilImplProvider(builder))
        return typedBinding
    }
}
