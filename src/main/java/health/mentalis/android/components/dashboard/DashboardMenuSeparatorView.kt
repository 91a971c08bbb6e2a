/*
 * Inflates the dashboard menu's separator layout into a frame and adds no attributes, setters or
 * state of its own.
 */
package health.mentalis.android.components.dashboard

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import health.mentalis.android.R
import health.mentalis.android.views.CustomView

class DashboardMenuSeparatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CustomView {

    init {
        customViewUtil.initialize(this, R.layout.view_dashboard_menu_separator, null, attrs, defStyleAttr, 0)
    }

}
