package health.mentalis.android.util

import android.content.Context
import android.util.TypedValue

/**
 * Converts density-independent pixels to whole screen pixels of [Context]'s display.
 */
object GraphicUtils {
    fun convDpToPx(context: Context, dp: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics
    ).toInt()
}
