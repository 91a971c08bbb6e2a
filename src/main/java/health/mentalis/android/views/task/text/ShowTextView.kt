/*
 * Displays one read-only string. The view_show_text layout is handed to customViewUtil at
 * construction, and setText writes into that layout's textView child.
 */
package health.mentalis.android.views.task.text

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import health.mentalis.android.R
import health.mentalis.android.views.CustomView

/**
 * View to show a text.
 */
class ShowTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CustomView {
    //
    // Initialization
    //

    init {
        customViewUtil.initialize(this, R.layout.view_show_text, null, attrs, defStyleAttr, 0)
    }

    //
    // Public
    //

    fun setText(text: String) {
        // The child is looked up on every call rather than cached, so each call searches the view
        // tree.
        findViewById<TextView>(R.id.textView).text = text
    }
}
