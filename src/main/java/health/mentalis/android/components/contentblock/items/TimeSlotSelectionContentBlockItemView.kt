/*
 * Lets the user pick time slots. Page validity follows the selection view's own check, and the
 * selection is saved when `updateState` is called.
 */
package health.mentalis.android.components.contentblock.items

import android.content.Context
import android.util.AttributeSet

import health.mentalis.android.R
import health.mentalis.shared.model.database.appcontent.contentblock.TimeSlotSelectionContentBlock

import kotlinx.android.synthetic.main.view_content_block_time_slot_selection_list_item.view.*

class TimeSlotSelectionContentBlockItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AbstractContentBlockItemView<TimeSlotSelectionContentBlock>(context, attrs, defStyle) {

    init {
        customViewUtil.initialize(this, R.layout.view_content_block_time_slot_selection_list_item, null, attrs, defStyle, 0)
    }

    override fun onBind(contentBlock: TimeSlotSelectionContentBlock) {
        // Each selection change reports validity again, so the page manager's flag for this block
        // follows the user's picks.
        timeSlotSelectionView.setOnSelectionChangedListener {
            updateValidState()
        }
    }

    override fun updateState() {
        // Saving is left until `updateState`, not done on each selection change.
        timeSlotSelectionView.save()
    }

    override fun isValid(): Boolean {
        // Validity is decided entirely by the selection view.
        return timeSlotSelectionView.isValid()
    }

}
