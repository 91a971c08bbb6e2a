/*
 * Inflates one comparison page and fills its two cards from an AbcModelComparePageItem. Call
 * initialize after construction. It sets the titles, the headline style and the body text on the b
 * and c cards, then hides one divider line depending on which side the page is.
 */
package health.mentalis.android.views.task.compare

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.task.card.CardView
import health.mentalis.android.views.task.title.TitleStyle

class AbcModelComparePageView : FrameLayout, CustomView {

    constructor(context: Context) : this(context = context, attrs = null)
    constructor(context: Context, attrs: AttributeSet?) : this(context = context, attrs = attrs, defStyleAttr = 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

        // Both shorter constructors delegate to this one, so the layout is inflated exactly once,
        // whichever constructor the framework calls.
        customViewUtil.initialize(
            customView = this,
            layoutResId = R.layout.view_abc_model_compare_page,
            attrs = attrs,
            defStyleAttr = defStyleAttr
        )
    }

    /**
     * Each view is looked up again by id on every access, so this method only works after the
     * constructor has inflated the layout.
     */
    fun initialize(abcModelComparePageItem: AbcModelComparePageItem) {
        findViewById<CardView>(R.id.bCardView).titleText = abcModelComparePageItem.bAbcModelCompareItem.title
        findViewById<CardView>(R.id.bCardView).titleStyle = TitleStyle.Headline
        findViewById<TextView>(R.id.bTextView).text = abcModelComparePageItem.bAbcModelCompareItem.text

        findViewById<CardView>(R.id.cCardView).titleText = abcModelComparePageItem.cAbcModelCompareItem.title
        findViewById<CardView>(R.id.cCardView).titleStyle = TitleStyle.Headline
        findViewById<TextView>(R.id.cTextView).text = abcModelComparePageItem.cAbcModelCompareItem.text

        // Left pages hide leftLine and Right pages hide rightLine. INVISIBLE keeps the line's
        // space in the layout, so both pages keep the same width.
        when (abcModelComparePageItem.viewType) {
            AbcModelComparePageItem.ViewType.Left -> findViewById<View>(R.id.leftLine).visibility = View.INVISIBLE
            AbcModelComparePageItem.ViewType.Right -> findViewById<View>(R.id.rightLine).visibility = View.INVISIBLE
        }
    }
}
