/*
 * Converts dp and sp sizes to pixels using the display metrics of a Context that the service
 * locator must supply before first use.
 */
package health.mentalis.android.views.util.graphics

import health.mentalis.shared.util.servicelocator.get

import android.content.Context
import android.util.TypedValue

import health.mentalis.shared.util.servicelocator.ServiceLocatorAware
import health.mentalis.shared.util.servicelocator.serviceLocator

internal object DimensionConverter : ServiceLocatorAware {
    private val context: Context by this@DimensionConverter.serviceLocator.get()

    fun convertDpToPx(dp: Float): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, this.context.resources.displayMetrics)

    /**
     * Unlike dp, the result also follows the user's font scale.
     */
    fun convertSpToPx(sp: Float): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, sp, this.context.resources.displayMetrics)
}
