/*
 * Draws a line content block by passing the block's start and end endpoints to the `lineView` from
 * its layout.
 */
package health.mentalis.android.components.contentblock.items

import android.content.Context
import android.util.AttributeSet

import health.mentalis.android.R
import health.mentalis.shared.model.database.appcontent.contentblock.LineContentBlock

import kotlinx.android.synthetic.main.view_content_block_line_list_item.view.*

class LineContentBlockItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AbstractContentBlockItemView<LineContentBlock>(context, attrs, defStyle) {

    init {
        customViewUtil.initialize(this, R.layout.view_content_block_line_list_item, null, attrs, defStyle, 0)
    }

    override fun onBind(contentBlock: LineContentBlock) {
        // Both endpoints are set on each bind, so a reused view takes on the new block's values.
        lineView.setStartEndpoint(contentBlock.startEndpoint)
        lineView.setEndEndpoint(contentBlock.endEndpoint)
    }

}
