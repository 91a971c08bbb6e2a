/*
 * Shows an ABC-model comparison built from five participant list entries that the content block
 * names a, b, c, new b and new c. onBind looks up each entry through
 * getAbcModelCompareItemFromContentBlock. That method asks taskStateManager for the filtered input
 * list items of one list reference and pairs the label and text properties of the first one. Only
 * when all five lookups succeed are they handed to the AbcModelCompareView. The constructors must
 * inflate the layout first, so that findViewById in onBind can find that view.
 */
package health.mentalis.android.components.contentblock.items.output

import android.content.Context
import android.util.AttributeSet
import health.mentalis.android.R
import health.mentalis.android.components.contentblock.items.AbstractContentBlockItemView
import health.mentalis.android.views.task.compare.AbcModelCompareItem
import health.mentalis.android.views.task.compare.AbcModelCompareView
import health.mentalis.shared.model.database.appcontent.contentblock.output.AbcModelCompareOutputContentBlock
import health.mentalis.shared.model.database.appcontent.list.ListReference
import health.mentalis.shared.model.database.appcontent.list.participant.properties.StringParticipantItemProperty

class AbcModelCompareOutputContentBlockItemView : AbstractContentBlockItemView<AbcModelCompareOutputContentBlock> {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Inflates the compare layout into this view; onBind depends on this, because it looks up
        // R.id.abcModelCompareView inside it.
        customViewUtil.initialize(
            this,
            R.layout.view_content_block_abc_model_compare_list_item,
            null,
            attrs,
            defStyle,
            0
        )
    }

    override fun onBind(contentBlock: AbcModelCompareOutputContentBlock) {
        // Each lookup passes the text uuid as itemContentBlock and the label uuid as
        // preambleContentBlockUuid, so the label becomes the first string of the item and the text
        // the second.
        val aItem = getAbcModelCompareItemFromContentBlock(
            contentBlock.aListReference,
            contentBlock.aTextInputContentBlockUuid,
            contentBlock.aLabelInputContentBlockUuid
        )

        val bItem = getAbcModelCompareItemFromContentBlock(
            contentBlock.bListReference,
            contentBlock.bTextInputContentBlockUuid,
            contentBlock.bLabelInputContentBlockUuid
        )

        val cItem = getAbcModelCompareItemFromContentBlock(
            contentBlock.cListReference,
            contentBlock.cTextInputContentBlockUuid,
            contentBlock.cLabelInputContentBlockUuid
        )

        val bNewItem = getAbcModelCompareItemFromContentBlock(
            contentBlock.bNewListReference,
            contentBlock.bNewTextInputContentBlockUuid,
            contentBlock.bNewLabelInputContentBlockUuid
        )

        val cNewItem = getAbcModelCompareItemFromContentBlock(
            contentBlock.cNewListReference,
            contentBlock.cNewTextInputContentBlockUuid,
            contentBlock.cNewLabelInputContentBlockUuid
        )

        // If any of the five lookups returns null, setItems is not called and the view keeps
        // whatever it showed before; there is no partial display.
        if (aItem != null && bItem != null && cItem != null && bNewItem != null && cNewItem != null) {
            (findViewById(R.id.abcModelCompareView) as AbcModelCompareView).setItems(
                aItem, bItem, cItem, bNewItem, cNewItem
            )
        }
    }

    private fun getAbcModelCompareItemFromContentBlock(
        listReference: ListReference,
        itemContentBlock: String?,
        preambleContentBlockUuid: String?): AbcModelCompareItem? {

        // Only the first filtered list item counts, because firstOrNull takes the first mapped
        // result. If that item lacks either property, the result is null even when a later item
        // has both. An empty filtered list also gives null. The casts below let a missing property
        // through as null but throw if the property has another type.
        var item = taskStateManager.getFilteredInputListItemsForOutputContentBlock(
            listReference,
            preambleContentBlockUuid,
            itemContentBlock
        ).map { listItem ->
            val itemPropertyA =
                taskStateManager.getItemPropertyByInputContentBlock(
                    listItem,
                    preambleContentBlockUuid
                ) as StringParticipantItemProperty?
            val itemPropertyB =
                taskStateManager.getItemPropertyByInputContentBlock(
                    listItem,
                    itemContentBlock
                ) as StringParticipantItemProperty?
            if (itemPropertyA != null && itemPropertyB != null) {
                // The label string, read via preambleContentBlockUuid, goes first; the text
                // string, read via itemContentBlock, goes second.
                AbcModelCompareItem(
                    itemPropertyA.string,
                    itemPropertyB.string
                )
            } else {
                // Null here makes the whole lookup null when the first item is incomplete.
                null
            }
        }.firstOrNull()

        return item
    }
}
