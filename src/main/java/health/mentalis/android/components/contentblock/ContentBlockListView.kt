/*
 * Renders a vertical list of content blocks by creating one item view per block, chosen by the
 * block's concrete type. Each view is added as a child and then bound to the training presenter,
 * the task page and both managers. After that, the parent relays show and hide, activity results,
 * read-only switches and state refreshes, and each relay is passed to every item view in list
 * order. The block-list initialize must run before any relay, because the view list is lateinit.
 */
package health.mentalis.android.components.contentblock

import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.LinearLayout

import health.mentalis.android.components.contentblock.items.AbstractContentBlockItemView
import health.mentalis.android.components.contentblock.items.AudioContentBlockItemView
import health.mentalis.android.components.contentblock.items.ImageContentBlockItemView
import health.mentalis.android.components.contentblock.items.LineContentBlockItemView
import health.mentalis.android.components.contentblock.items.ShowTimeSlotsContentBlockItemView
import health.mentalis.android.components.contentblock.items.TextContentBlockItemView
import health.mentalis.android.components.contentblock.items.TimeSlotSelectionContentBlockItemView
import health.mentalis.android.components.contentblock.items.VideoContentBlockItemView
import health.mentalis.android.components.contentblock.items.input.ConfigurableInputContentBlockItemView
import health.mentalis.android.components.contentblock.items.output.AbcModelCompareOutputContentBlockItemView
import health.mentalis.android.components.contentblock.items.output.SimpleOutputContentBlockItemView
import health.mentalis.android.components.contentblock.items.output.WeightedListResultOutputContentBlockItemView
import health.mentalis.android.components.training.pages.TaskPageFragment
import health.mentalis.android.views.CustomView
import health.mentalis.shared.components.training.TrainingPresenter
import health.mentalis.shared.components.training.pages.TaskPageManager
import health.mentalis.shared.manager.trainings.TaskStateManager
import health.mentalis.shared.model.database.appcontent.contentblock.AudioContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.ContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.ImageContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.LineContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.ShowTimeSlotsContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.TextContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.TimeSlotSelectionContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.VideoContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.output.AbcModelCompareOutputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.output.SimpleOutputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.output.WeightedListResultOutputContentBlock

class ContentBlockListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), CustomView
{
    // Set by the block-list initialize, in the same order as the children added to this layout.
    // Reading it earlier throws UninitializedPropertyAccessException.
    private lateinit var contentBlockViews: List<AbstractContentBlockItemView<ContentBlock>>

    init
    {
        // Runs the shared custom-view setup with the XML attributes and default style attribute.
        customViewUtil.initialize(this, null, null, attrs, defStyleAttr, 0)
    }

    override fun initialize(typedArray: TypedArray?)
    {
        orientation = VERTICAL

        // Turning off clipping lets item views draw outside their own bounds and this layout's
        // padding.
        clipToPadding = false
        clipChildren = false
    }

    // Calling this twice adds a second set of children, while only the new set receives later
    // relays.
    fun initialize(presenter: TrainingPresenter, taskPageFragment: TaskPageFragment, taskPageManager: TaskPageManager, taskStateManager: TaskStateManager, contentBlocks: List<ContentBlock>, isReadOnlyMode: Boolean)
    {
        // Each supported block type maps to one item view class. An unsupported type throws a
        // RuntimeException partway through, so views already added stay in the layout and the list
        // is not assigned. The unchecked cast lets every view sit in one list typed on
        // ContentBlock. That holds only because each branch pairs a view with its own block type.
        this.contentBlockViews = contentBlocks.map { contentBlock ->
            @Suppress("UNCHECKED_CAST")
            val contentBlockView = when (contentBlock)
            {
                is AudioContentBlock -> AudioContentBlockItemView(context)
                is ImageContentBlock -> ImageContentBlockItemView(context)
                is LineContentBlock -> LineContentBlockItemView(context)
                is TextContentBlock -> TextContentBlockItemView(context)
                is VideoContentBlock -> VideoContentBlockItemView(context)
                is ConfigurableInputContentBlock -> ConfigurableInputContentBlockItemView(context)
                is AbcModelCompareOutputContentBlock -> AbcModelCompareOutputContentBlockItemView(context)
                is SimpleOutputContentBlock -> SimpleOutputContentBlockItemView(context)
                is WeightedListResultOutputContentBlock -> WeightedListResultOutputContentBlockItemView(context)
                is ShowTimeSlotsContentBlock -> ShowTimeSlotsContentBlockItemView(context)
                is TimeSlotSelectionContentBlock -> TimeSlotSelectionContentBlockItemView(context)
                else -> throw RuntimeException("unknown content block type '$contentBlock'")
            } as AbstractContentBlockItemView<ContentBlock>

            // The view is already a child of this layout when bind runs. Read-only mode is applied
            // last, after the bound content exists.
            addView(contentBlockView)
            contentBlockView.bind(presenter, taskPageFragment, taskPageManager, taskStateManager, contentBlock)
            contentBlockView.setReadOnlyMode(isReadOnlyMode)

            return@map contentBlockView
        }
    }

    // Forwards the page becoming visible to each item view, in list order.
    fun onShow()
    {
        contentBlockViews.forEach { it.onShow() }
    }

    fun onHide()
    {
        contentBlockViews.forEach { it.onHide() }
    }

    // The request code is not filtered here, so every item view also sees results started by other
    // item views.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        contentBlockViews.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    // Overrides the flag that initialize first gave every item view.
    fun setReadOnlyMode(readOnlyMode: Boolean)
    {
        this.contentBlockViews.forEach { it.setReadOnlyMode(readOnlyMode) }
    }

    // Nothing is passed in, so each item view refreshes from what it received in bind.
    fun updateState()
    {
        this.contentBlockViews.forEach { it.updateState() }
    }
}
