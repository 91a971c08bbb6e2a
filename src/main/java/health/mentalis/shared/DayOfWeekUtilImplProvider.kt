/*
 * Builds a DayOfWeekUtilImpl from the builder's service locator, which is read when invoke runs.
 */
package health.mentalis.shared

import health.mentalis.shared.util.date.DayOfWeekUtilImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class DayOfWeekUtilImplProvider(
    private val builder: ServiceLocatorBuilder
) : () -> DayOfWeekUtilImpl {
    override fun invoke(): DayOfWeekUtilImpl {
        // The locator passed here is whatever the builder holds at the moment of this call.
        return DayOfWeekUtilImpl(builder.serviceLocator)
    }
}
