/*
 * One question-and-answer row whose answer sits in an ExpandableView. Tapping the title toggles
 * the answer and reports the resulting state through the collapse or expand callback supplied by
 * FaqActivity. bind sets the texts and listeners, then snaps the answer open or closed without
 * animation to match the selection. The expander icon is refreshed on every state change.
 */
package health.mentalis.android.components.faq

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.expandable.ExpandableView
import health.mentalis.android.views.text.MarkdownTextView
import health.mentalis.shared.components.faq.FaqEntryData

class FaqEntryView : FrameLayout, CustomView {
    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defaultStyleAttribute: Int) : super(context, attrs, defaultStyleAttribute) {
        this.customViewUtil.initialize(this, R.layout.view_faq_entry, attrs = attrs, defStyleAttr = defaultStyleAttribute)
    }

    private var faqActivity: FaqActivity? = null

    /**
     * The callbacks fire only from title taps, never from the immediate expand or collapse that
     * bind performs itself.
     */
    fun bind(faqActivity: FaqActivity, faqEntry: FaqEntryData, isSelected: Boolean, onCollapsed: () -> Unit, onExpanded: () -> Unit) {
        this.faqActivity = faqActivity
        findViewById<MarkdownTextView>(R.id.faqEntryTitleTextView).text = faqEntry.question
        findViewById<MarkdownTextView>(R.id.faqEntryContentTextView).text = faqEntry.answer
        findViewById<LinearLayout>(R.id.faqEntryTitleContainer).setOnClickListener {
            findViewById<ExpandableView>(R.id.faqEntryContentContainer).toggleExpandedState()
            // The state is read right after toggling, and any state other than Collapsed or
            // Expanded triggers neither callback.
            when(findViewById<ExpandableView>(R.id.faqEntryContentContainer).state) {
                ExpandableView.State.Collapsed -> onCollapsed()
                ExpandableView.State.Expanded -> onExpanded()
                else -> {}
            }
        }
        // This keeps the icon in step with later changes, including the animated collapse that
        // FaqActivity starts when another row opens.
        findViewById<ExpandableView>(R.id.faqEntryContentContainer).onStateChangedListener = { updateExpanderIcon() }
        if (isSelected) {
            findViewById<ExpandableView>(R.id.faqEntryContentContainer).expandImmediately()
        } else {
            findViewById<ExpandableView>(R.id.faqEntryContentContainer).collapseImmediately()
        }
        // Called directly so the icon matches the state set just above, whether or not the
        // immediate calls notify the listener.
        updateExpanderIcon()
    }

    private fun updateExpanderIcon() {
        findViewById<ImageView>(R.id.expanderIcon).setImageResource(when(findViewById<ExpandableView>(R.id.faqEntryContentContainer).state) {
            ExpandableView.State.Collapsed -> R.drawable.icon_collapsed
            ExpandableView.State.Expanded -> R.drawable.icon_expanded
        })
    }
}
