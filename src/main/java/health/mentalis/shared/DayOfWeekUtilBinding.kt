/*
 * Produces the binding that maps DayOfWeekUtil to DayOfWeekUtilImpl, handing on the builder so the
 * implementation can be built from its service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.util.date.DayOfWeekUtil
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

class DayOfWeekUtilBinding(private val builder: ServiceLocatorBuilder) : () -> Binding<DayOfWeekUtil> {
    override fun invoke(): Binding<DayOfWeekUtil> {
        val typedBinding = binding(DayOfWeekUtil::class)
        // Each invoke of this binding creates a new provider, and every one of them holds the same
        // builder.
        typedBinding.bindingProvider = singleton(DayOfWeekUtilImplProvider(builder))
        return typedBinding
    }
}
