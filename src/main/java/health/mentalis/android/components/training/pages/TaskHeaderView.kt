/*
 * A FrameLayout whose constructor has the shared CustomView helper set it up with the
 * view_task_header layout, passing on any XML attributes and the default style.
 */
package health.mentalis.android.components.training.pages

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import health.mentalis.android.R
import health.mentalis.android.views.CustomView

class TaskHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), CustomView {
    init {
        customViewUtil.initialize(this, R.layout.view_task_header, null, attrs, defStyleAttr, 0)
    }
}
