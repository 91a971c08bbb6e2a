/*
 * One row of a selectable text list: a checkbox and two labels carrying the same text, with only
 * one label visible depending on whether the row is checked. bind records the row's position and
 * pushes the item's text and state into the views. Any checkbox change, whether from tapping the
 * box or either label, reports the stored position and new state to onSelectionChangedListener and
 * swaps the visible label. initialize must run first, because the check and click listeners are
 * attached only there.
 */
package health.mentalis.android.views.task.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import kotlinx.android.synthetic.main.view_select_text_list_input_item.view.*

class SelectTextListInputItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), CustomView {

    // Stays -1 until bind runs, so a checkbox change before binding reports -1 to the listener.
    private var index = -1
    var onSelectionChangedListener: ((index: Int, selected: Boolean) -> Unit)? = null

    init {
        customViewUtil.initialize(
            customView = this,
            layoutResId = R.layout.view_select_text_list_input_item,
            attributeStyle = null,
            attrs = attrs,
            defStyleAttr = defStyleAttr,
            defStyleRes = 0
        )
    }

    fun initialize() {
        checkBox.setOnCheckedChangeListener { _, isChecked -> onSelectionChanged(isChecked) }
        defaultTextView.setOnClickListener { onLabelClicked() }
        selectedTextView.setOnClickListener { onLabelClicked() }
    }

    // index is set before isChecked so that a change notification fired by setting isChecked
    // carries this row's position. setTextStyle is also called here because the check listener
    // fires only when the checked state actually changes.
    fun bind(index: Int, element: SelectTextListInputView.Item) {
        this.index = index
        checkBox.isChecked = element.selected
        defaultTextView.text = element.text
        selectedTextView.text = element.text
        setTextStyle(element.selected)
    }

    // Children are updated explicitly because disabling the FrameLayout alone leaves the checkbox
    // and labels clickable.
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        checkBox.isEnabled = enabled
        defaultTextView.isEnabled = enabled
        selectedTextView.isEnabled = enabled
    }

    // Label taps go through the checkbox, so they follow the same listener path as direct checkbox
    // taps.
    private fun onLabelClicked() {
        checkBox.toggle()
    }

    private fun onSelectionChanged(selected: Boolean) {
        onSelectionChangedListener?.invoke(index, selected)
        setTextStyle(selected)
    }

    private fun setTextStyle(selected: Boolean) {
        if (selected) {
            defaultTextView.visibility = View.GONE
            selectedTextView.visibility = View.VISIBLE
        } else {
            defaultTextView.visibility = View.VISIBLE
            selectedTextView.visibility = View.GONE
        }
    }
}
