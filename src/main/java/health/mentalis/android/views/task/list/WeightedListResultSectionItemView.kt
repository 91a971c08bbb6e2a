/*
 * One row of a weighted list result section that shows an item's text and its value converted with
 * toString. bind fills both labels from a WeightedListResultView.Item and can be called again to
 * show a different item in the same row.
 */
package health.mentalis.android.views.task.list

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import kotlinx.android.synthetic.main.view_weighted_list_result_section_item.view.*

class WeightedListResultSectionItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), CustomView {

    init {
        customViewUtil.initialize(
            customView = this,
            layoutResId = R.layout.view_weighted_list_result_section_item,
            attributeStyle = null,
            attrs = attrs,
            defStyleAttr = defStyleAttr,
            defStyleRes = 0
        )
    }

    fun bind(item: WeightedListResultView.Item) {
        nameTextView.text = item.text
        valueTextView.text = item.value.toString()
    }
}
