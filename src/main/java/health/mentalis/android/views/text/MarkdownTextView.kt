/*
 * Renders any text it is given as Markdown through the hosting activity's markwon instance. It
 * also sets LinkMovementMethod so that links in the rendered text respond to taps.
 */
package health.mentalis.android.views.text

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import health.mentalis.android.components.AbstractPresenterActivity

/**
 * Markdown enabled text view.
 */
class MarkdownTextView : AppCompatTextView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    //
    // Overidden
    //

    override fun setText(text: CharSequence, type: TextView.BufferType?) {
        movementMethod = LinkMovementMethod.getInstance()

        // Requires the view's context to be an AbstractPresenterActivity. Any other context makes
        // this cast throw ClassCastException, including text set during inflation.
        val activity = context as AbstractPresenterActivity<*, *>
        super.setText(activity.markwon.toMarkdown(text.toString()), type)
    }
}
