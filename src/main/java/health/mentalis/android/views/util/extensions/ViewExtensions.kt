/*
 * Sets a view's alpha from one of two dimension resources, chosen by whether it is enabled.
 */
package health.mentalis.android.views.util.extensions

import android.util.TypedValue
import android.view.View

import health.mentalis.android.R

fun View.setEnabledOrDisabledAlpha() {
    val alphaValueDimensionId = if (this.isEnabled) {
        R.dimen.view_alpha_enabled
    } else {
        R.dimen.view_alpha_disabled
    }

    // The alpha does not follow later isEnabled changes; call this again after each one.
    this.alpha = TypedValue()
        .also {
            this.resources.getValue(alphaValueDimensionId, it, true)
        }
        .float
}
