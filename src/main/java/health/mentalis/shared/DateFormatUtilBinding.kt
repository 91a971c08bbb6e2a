/*
 * Produces the binding that maps DateFormatUtil to DateFormatUtilImpl; as an object with no
 * builder, it passes no locator to the implementation.
 */
package health.mentalis.shared

import health.mentalis.shared.util.date.DateFormatUtil
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton

object DateFormatUtilBinding : () -> Binding<DateFormatUtil> {
    override fun invoke(): Binding<DateFormatUtil> {
        val typedBinding = binding(DateFormatUtil::class)
        // The implementation takes no constructor arguments, so the shared provider object is
        // passed directly.
        typedBinding.bindingProvider = singleton(DateFormatUtilImplProvider)
        return typedBinding
    }
}
