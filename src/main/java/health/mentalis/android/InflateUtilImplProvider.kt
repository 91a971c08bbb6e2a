/*
 * Returns a new InflateUtilImpl on each call, taking no arguments.
 */
package health.mentalis.android

import health.mentalis.android.views.util.InflateUtilImpl

object InflateUtilImplProvider : () -> InflateUtilImpl {

    override fun invoke() = InflateUtilImpl()
}
