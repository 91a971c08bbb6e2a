/*
 * Creates a DateFormatUtilImpl with no dependencies each time it is invoked.
 */
package health.mentalis.shared

import health.mentalis.shared.util.date.DateFormatUtilImpl

internal object DateFormatUtilImplProvider : () -> DateFormatUtilImpl {
    override fun invoke(): DateFormatUtilImpl {
        return DateFormatUtilImpl()
    }
}
