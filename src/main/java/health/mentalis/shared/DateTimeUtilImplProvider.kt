/*
 * Builds a DateTimeUtilImpl from the builder's service locator, which is read when invoke runs.
 */
package health.mentalis.shared

import health.mentalis.shared.util.date.DateTimeUtilImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class DateTimeUtilImplProvider(
    private val builder: ServiceLocatorBuilder
) : () -> DateTimeUtilImpl {
    override fun invoke(): DateTimeUtilImpl {
        // The locator passed here is whatever the builder holds at the moment of this call.
        return DateTimeUtilImpl(builder.serviceLocator)
    }
}
