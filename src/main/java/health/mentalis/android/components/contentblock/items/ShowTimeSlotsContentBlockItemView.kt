/*
 * Shows a fixed layout for the show-time-slots block, using nothing from the block itself.
 */
package health.mentalis.android.components.contentblock.items

import android.content.Context
import android.util.AttributeSet

import health.mentalis.android.R
import health.mentalis.shared.model.database.appcontent.contentblock.ShowTimeSlotsContentBlock

class ShowTimeSlotsContentBlockItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AbstractContentBlockItemView<ShowTimeSlotsContentBlock>(context, attrs, defStyle) {

    init {
        customViewUtil.initialize(this, R.layout.view_content_block_show_time_slots_list_item, null, attrs, defStyle, 0)
    }

    /**
     * All content comes from the layout, and the default `isValid` of true keeps the page
     * unblocked.
     */
    override fun onBind(contentBlock: ShowTimeSlotsContentBlock) {
        // we don't need to do anything
    }

}
