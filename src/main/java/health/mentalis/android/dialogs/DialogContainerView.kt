/*
 * Builds a dialog frame from the dialog_view_container layout and places caller-supplied views
 * into its header and content slots, each slot being a FrameLayout looked up by id.
 */
package health.mentalis.android.dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import health.mentalis.android.R
import health.mentalis.android.views.CustomView

/**
 * Container view of a dialog with a header area and a content area.
 */
class DialogContainerView: FrameLayout, CustomView {

    /**
     * Both shorter constructors delegate down to the three-argument one, so the layout is
     * initialized once per instance whichever constructor is used.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        customViewUtil.initialize(
            this,
            R.layout.dialog_view_container,
            null,
            attrs,
            defStyleAttr,
            0
        )
    }

    /**
     * Appends rather than replaces: a second call leaves both views stacked in the header
     * container.
     */
    fun setHeaderView(view: View) {
        findViewById<FrameLayout>(R.id.headerContainerView).addView(view)
    }

    fun setContentView(view: View) {
        findViewById<FrameLayout>(R.id.contentContainerView).addView(view)
    }
}
