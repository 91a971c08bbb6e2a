/*
 * Shows a weighted result: three description texts for positive, negative and neutral, then four
 * sections of weighted items. Each section's items come from
 * getWeightedListResultItemsFromContentBlock. That method reads the participant's filtered input
 * list items for one list reference and pairs each item's string property with its integer
 * property. onBind pushes the texts and the section list into the WeightedListResultView, which
 * sits in the layout the constructors inflate, so onBind must not run before that inflation.
 */
package health.mentalis.android.components.contentblock.items.output

import android.content.Context
import android.util.AttributeSet
import health.mentalis.android.R
import health.mentalis.android.components.contentblock.items.AbstractContentBlockItemView
import health.mentalis.android.views.task.list.WeightedListResultSectionType
import health.mentalis.android.views.task.list.WeightedListResultView
import health.mentalis.shared.model.database.appcontent.contentblock.output.WeightedListResultOutputContentBlock
import health.mentalis.shared.model.database.appcontent.list.ListReference
import health.mentalis.shared.model.database.appcontent.list.participant.properties.IntegerParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.StringParticipantItemProperty

class WeightedListResultOutputContentBlockItemView : AbstractContentBlockItemView<WeightedListResultOutputContentBlock> {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Inflates the layout holding R.id.weightedListResultView; both calls in onBind look that
        // view up by id.
        customViewUtil.initialize(
            this,
            R.layout.view_content_block_weighted_list_result_output_list_item,
            null,
            attrs,
            defStyle,
            0
        )
    }

    /**
     * Description texts are set before the sections and are passed in positive, negative, neutral
     * order.
     */
    override fun onBind(contentBlock: WeightedListResultOutputContentBlock) {
        (findViewById(R.id.weightedListResultView) as WeightedListResultView).setDescriptionText(
            contentBlock.positiveText,
            contentBlock.negativeText,
            contentBlock.neutralText
        )

        // Sections are listed in a fixed order: short-term positive, long-term positive,
        // short-term negative, long-term negative. The two positive sections use
        // WeightedListResultSectionType.Positive and the two negative ones use Negative. Each
        // title comes from a string resource. A section whose lookup finds no complete items still
        // appears, with an empty items list.
        val sections = listOf<WeightedListResultView.Section>(
            WeightedListResultView.Section(
                name = context.getString(R.string.weighted_list_result_output_content_block_item_view_section_short_term_positive_title),
                type = WeightedListResultSectionType.Positive,
                items = getWeightedListResultItemsFromContentBlock(
                    contentBlock.shortTermPositiveListReference,
                    contentBlock.shortTermPositiveTextInputContentBlockUuid,
                    contentBlock.shortTermPositiveValueInputContentBlockUuid
                )
            ),
            WeightedListResultView.Section(
                name = context.getString(R.string.weighted_list_result_output_content_block_item_view_section_long_term_positive_title),
                type = WeightedListResultSectionType.Positive,
                items = getWeightedListResultItemsFromContentBlock(
                    contentBlock.longTermPositiveListReference,
                    contentBlock.longTermPositiveTextInputContentBlockUuid,
                    contentBlock.longTermPositiveValueInputContentBlockUuid
                )
            ),
            WeightedListResultView.Section(
                name = context.getString(R.string.weighted_list_result_output_content_block_item_view_section_short_term_negative_title),
                type = WeightedListResultSectionType.Negative,
                items = getWeightedListResultItemsFromContentBlock(
                    contentBlock.shortTermNegativeListReference,
                    contentBlock.shortTermNegativeTextInputContentBlockUuid,
                    contentBlock.shortTermNegativeValueInputContentBlockUuid
                )
            ),
            WeightedListResultView.Section(
                name = context.getString(R.string.weighted_list_result_output_content_block_item_view_section_long_term_negative_title),
                type = WeightedListResultSectionType.Negative,
                items = getWeightedListResultItemsFromContentBlock(
                    contentBlock.longTermNegativeListReference,
                    contentBlock.longTermNegativeTextInputContentBlockUuid,
                    contentBlock.longTermNegativeValueInputContentBlockUuid
                )
            )
        )

        (findViewById(R.id.weightedListResultView) as WeightedListResultView).setSections(sections)
    }

    /**
     * Returns one item for each filtered list item that has both properties, in the order the
     * filter returns them.
     */
    private fun getWeightedListResultItemsFromContentBlock(
        listReference: ListReference,
        itemContentBlock: String?,
        valueContentBlock: String?
    ): List<WeightedListResultView.Item> {
        // The filter is given the text uuid and the value uuid. mapNotNull drops any list item
        // missing either property. For example, three filtered items of which one has no weight
        // give a list of two, and an empty filter result gives an empty list. The casts let a
        // missing property through as null but throw if the property has another type.
        return taskStateManager.getFilteredInputListItemsForOutputContentBlock(
            listReference,
            itemContentBlock,
            valueContentBlock
        ).mapNotNull { listItem ->
            val itemPropertyA =
                taskStateManager.getItemPropertyByInputContentBlock(
                    listItem,
                    itemContentBlock
                ) as StringParticipantItemProperty?
            val itemPropertyB =
                taskStateManager.getItemPropertyByInputContentBlock(
                    listItem,
                    valueContentBlock
                ) as IntegerParticipantItemProperty?
            if (itemPropertyA != null && itemPropertyB != null) {
                // Pairs the item's text with its integer weight, text first.
                WeightedListResultView.Item(
                    itemPropertyA.string,
                    itemPropertyB.integer
                )
            } else {
                // Null marks an incomplete item so that mapNotNull drops it.
                null
            }
        }
    }
}
