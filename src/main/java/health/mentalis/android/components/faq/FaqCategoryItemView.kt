/*
 * A single numbered row in the FAQ category list, inflated from its layout and bound by
 * FaqCategoriesActivity, which also receives its clicks.
 */
package health.mentalis.android.components.faq

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.shared.components.faq.FaqCategoryData

class FaqCategoryItemView : FrameLayout, CustomView {
    /**
     * The shorter constructors fill in null attributes and a zero default style, then delegate to
     * the full one.
     */
    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defaultStyleAttribute: Int) : super(context, attrs, defaultStyleAttribute) {
        this.customViewUtil.initialize(this, R.layout.view_faq_category_item, attrs = attrs, defStyleAttr = defaultStyleAttribute)
    }

    /**
     * The position is zero-based, so the shown number is one higher; position 0 displays as 1
     * through the faq_category_item_number string.
     */
    fun bind(activity: FaqCategoriesActivity, position: Int, faqCategoryData: FaqCategoryData, count: Int) {
        // With ten or more categories some numbers have two digits, so every row gets the wider
        // minimum width to keep the titles aligned.
        if (count >= 10) {
            findViewById<TextView>(R.id.faqCategoryNumber).minWidth = resources.getDimension(R.dimen.faq_category_item_number_double_digit_min_width).toInt()
        }
        findViewById<TextView>(R.id.faqCategoryNumber).text = context.getString(R.string.faq_category_item_number, position + 1)
        findViewById<TextView>(R.id.faqCategoryTitle).text = faqCategoryData.name
        // The listener is replaced on each bind, so a reused row reports its current position.
        findViewById<LinearLayout>(R.id.faqCategoryContainer).setOnClickListener {
            activity.onFaqCategoryClicked(position)
        }
    }
}
