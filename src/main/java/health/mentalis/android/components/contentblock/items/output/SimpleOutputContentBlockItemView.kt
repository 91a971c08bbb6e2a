/*
 * Shows, read-only, the answers participants gave to an earlier configurable input content block,
 * each answer read from a participant list item. onBind asks taskStateManager for the filtered
 * list items and for the content input block. It then picks one renderer from the block's
 * create-list flag and its input configs, and adds the view it gets to the layout's containerView.
 * Each builder maps list items to item models by looking up properties per block uuid, and it
 * drops items that lack one. The fallback builds one card per item and fills the card with a child
 * view chosen by the property's type and its matching input config.
 */
package health.mentalis.android.components.contentblock.items.output

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import health.mentalis.android.R
import health.mentalis.android.components.contentblock.items.AbstractContentBlockItemView
import health.mentalis.android.views.list.DefaultListAdapter
import health.mentalis.android.views.list.NonScrollingListView
import health.mentalis.android.views.list.buildAdapterCallback
import health.mentalis.android.views.task.card.CardHorizontalOffset
import health.mentalis.android.views.task.card.CardIndentMode
import health.mentalis.android.views.task.card.CardStyle
import health.mentalis.android.views.task.card.CardView
import health.mentalis.android.views.task.circle.AbstractCirclesView
import health.mentalis.android.views.task.circle.MoveCirclesInputView
import health.mentalis.android.views.task.circle.SelectCirclesInputView
import health.mentalis.android.views.task.list.CreateTextListInputView
import health.mentalis.android.views.task.list.SelectTextListInputView
import health.mentalis.android.views.task.rating.RatingInputView
import health.mentalis.android.views.task.slider.SliderInputView
import health.mentalis.android.views.task.title.TitleStyle
import health.mentalis.android.views.util.graphics.getDp
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.AudioInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ImageInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.PositionAsCirclesInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.RatingInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.SelectAsCirclesInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.SelectAsTextListInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.SliderInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.TextInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.output.SimpleOutputContentBlock
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.AudioParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.BooleanParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.CoordinateParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.ImageParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.IntegerParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.StringParticipantItemProperty
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger

class SimpleOutputContentBlockItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractContentBlockItemView<SimpleOutputContentBlock>(context, attrs, defStyleAttr) {

    /**
     * Logger is obtained through the getLogger delegate with the serviceLocator available to this
     * view. onBind and the card list use it to record failures instead of crashing the screen.
     */
    private val logger: Logger by getLogger(serviceLocator, this)

    /**
     * Inflates the item layout into this view. onBind later looks up R.id.containerView in it as a
     * FrameLayout, so the layout has to provide that id with that type.
     */
    init {
        customViewUtil.initialize(
            this,
            R.layout.view_content_block_simple_output_list_item,
            null,
            attrs,
            defStyleAttr,
            0
        )
    }

    /**
     * Builds at most one child view per bind and appends it to containerView. Nothing here clears
     * the container first, so each call adds one more view.
     */
    override fun onBind(contentBlock: SimpleOutputContentBlock) {
        // Only items that pass the manager's filter for this list reference and these two block
        // uuids are shown. The reference block supplies labels and the content block supplies the
        // answers.
        val inputListItems = taskStateManager.getFilteredInputListItemsForOutputContentBlock(
            contentBlock.listReference,
            contentBlock.referenceInputInputContentBlockUuid,
            contentBlock.contentInputInputContentBlockUuid
        )
        // If no block matches this uuid, the `!!` throws NullPointerException here. This is
        // outside the try below, so the catch does not log it and it leaves onBind.
        val contentInputContentBlock = taskStateManager
            .getConfigurableInputContentBlockByUuid(contentBlock.contentInputInputContentBlockUuid)!!
        val inputConfigs = contentInputContentBlock.inputConfigs
        // An empty item list leaves the container empty. This check runs after the lookup above,
        // so a missing content block still throws even when there are no items.
        if (inputListItems.isEmpty()) {
            return
        }
        // Any Exception raised while a view is built is logged and turned into null, so nothing is
        // added. That covers the IllegalStateExceptions below, a null clientUuid hitting `!!`, and
        // first() on an empty config list.
        val view = try {
            // A create-list block is shown only when it has exactly one config and that config is
            // a TextInputConfig. Two configs, or a single non-text config, throw, and the catch
            // turns that into a logged failure.
            if (taskStateManager.isConfigurableInputContentBlockCreateListContentBlock(contentBlock.contentInputInputContentBlockUuid)) {
                if (inputConfigs.size != 1) {
                    throw IllegalStateException("Can not create a create-list-view for multiple input configs.")
                } else {
                    val inputConfig = inputConfigs.first()
                    if (inputConfig is TextInputConfig) {
                        createCreateTextListInputView(
                            contentBlock,
                            contentInputContentBlock,
                            inputConfig,
                            inputListItems
                        )
                    } else {
                        throw IllegalStateException("Can not create a create-list-view for input config '$inputConfig'.")
                    }
                }
            } else {
                // first() throws NoSuchElementException when inputConfigs is empty, and the catch
                // handles it. A dedicated view is chosen only when there is exactly one config of
                // one of the three circle or select types. For example, configs [TextInputConfig,
                // RatingInputConfig] fail every size check and end in createCardList.
                val inputConfig = inputConfigs.first()
                if (inputConfigs.size == 1 && inputConfig is SelectAsTextListInputConfig) {
                    createSelectTextListInputView(
                        contentBlock,
                        contentInputContentBlock,
                        inputConfig,
                        inputListItems
                    )
                } else if (inputConfigs.size == 1 && inputConfig is PositionAsCirclesInputConfig) {
                    createMoveCirclesInputView(
                        contentBlock,
                        contentInputContentBlock,
                        inputConfig,
                        inputListItems
                    )
                } else if (inputConfigs.size == 1 && inputConfig is SelectAsCirclesInputConfig) {
                    createSelectCirclesInputView(
                        contentBlock,
                        contentInputContentBlock,
                        inputConfig,
                        inputListItems
                    )
                } else {
                    createCardList(contentBlock, contentInputContentBlock, inputListItems)
                }
            }
        } catch (exception: Exception) {
            logger.e("Could not create SimpleOutputContentBlock", exception)
            null
        }
        // A null view means the build failed and was logged, so containerView is left as it was.
        if (view != null) {
            findViewById<FrameLayout>(R.id.containerView).addView(view)
        }
    }

    /**
     * Builds a disabled text list inside a card. Each row's text is the string property saved
     * under the content block uuid, not the reference block, because the content block here is the
     * created list itself.
     */
    private fun createCreateTextListInputView(
        simpleOutputContentBlock: SimpleOutputContentBlock,
        configurableInputContentBlock: ConfigurableInputContentBlock,
        textInputConfig: TextInputConfig,
        inputListItems: List<ParticipantInputListItem>
    ): View {
        // An item whose content property is missing is skipped by mapNotNull. A present property
        // that is not a StringParticipantItemProperty makes the cast throw ClassCastException,
        // which onBind catches.
        val items: List<CreateTextListInputView.Item> = inputListItems.mapNotNull { inputListItem ->
            val referenceTextProperty = taskStateManager.getItemPropertyByInputContentBlock(
                inputListItem,
                simpleOutputContentBlock.contentInputInputContentBlockUuid
            ) as StringParticipantItemProperty? ?: return@mapNotNull null
            // clientUuid is required, and `!!` throws on null. onBind's catch turns that into a
            // logged failure for the whole block, not just one row.
            CreateTextListInputView.Item(
                inputListItem.clientUuid!!,
                null,
                referenceTextProperty.string,
                false
            )
        }
        // The same card setup is used by createSelectTextListInputView: read style, no indent,
        // large horizontal offset. When the block has a title it shows as a headline; otherwise
        // titleStyle None hides the title.
        return CardView(context).apply {
            cardStyle = CardStyle.Read
            cardIndentMode = CardIndentMode.None
            cardHorizontalOffset = CardHorizontalOffset.Large
            val title = configurableInputContentBlock.title
            if (title != null) {
                titleText = title
                titleStyle = TitleStyle.Headline
            } else {
                titleStyle = TitleStyle.None
            }
            addChildView(
                CreateTextListInputView(context).apply {
                    setItems(items)
                    // Disabling the list makes it display the stored values without accepting
                    // edits.
                    setEnabled(false)
                }
            )
        }
    }

    /**
     * Builds a disabled list of selectable text rows, again inside a titled card. The label comes
     * from the reference block's string property and the checked state comes from the content
     * block's boolean property.
     */
    private fun createSelectTextListInputView(
        simpleOutputContentBlock: SimpleOutputContentBlock,
        configurableInputContentBlock: ConfigurableInputContentBlock,
        selectAsTextListInputConfig: SelectAsTextListInputConfig,
        inputListItems: List<ParticipantInputListItem>
    ): View {
        // Both properties must exist or the item is dropped. For example, with three items where
        // one has no boolean answer saved, two rows are shown.
        val items: List<SelectTextListInputView.Item> = inputListItems.mapNotNull { inputListItem ->
            val referenceTextProperty = taskStateManager.getItemPropertyByInputContentBlock(
                inputListItem,
                simpleOutputContentBlock.referenceInputInputContentBlockUuid
            ) as StringParticipantItemProperty? ?: return@mapNotNull null
            val selected = taskStateManager.getItemPropertyByInputContentBlock(
                inputListItem,
                simpleOutputContentBlock.contentInputInputContentBlockUuid
            ) as BooleanParticipantItemProperty? ?: return@mapNotNull null
            SelectTextListInputView.Item(
                inputListItem.clientUuid!!,
                null,
                referenceTextProperty.string,
                selected.boolean
            )
        }
        return CardView(context).apply {
            cardStyle = CardStyle.Read
            cardIndentMode = CardIndentMode.None
            cardHorizontalOffset = CardHorizontalOffset.Large
            val title = configurableInputContentBlock.title
            if (title != null) {
                titleText = title
                titleStyle = TitleStyle.Headline
            } else {
                titleStyle = TitleStyle.None
            }
            addChildView(
                SelectTextListInputView(context).apply {
                    this.items = items
                    setEnabled(false)
                }
            )
        }
    }

    /**
     * Places circles where participants positioned them. The label comes from the reference
     * block's string and the position from the content block's coordinate. The view is returned
     * without a card or a title.
     */
    private fun createMoveCirclesInputView(
        simpleOutputContentBlock: SimpleOutputContentBlock,
        configurableInputContentBlock: ConfigurableInputContentBlock,
        positionAsCirclesInputConfig: PositionAsCirclesInputConfig,
        inputListItems: List<ParticipantInputListItem>
    ): View {
        // Items missing either the label or the coordinate are left out.
        val circleDataList: List<AbstractCirclesView.CircleData> = inputListItems.mapNotNull { inputListItem ->
            val referenceTextProperty = taskStateManager.getItemPropertyByInputContentBlock(
                inputListItem,
                simpleOutputContentBlock.referenceInputInputContentBlockUuid
            ) as StringParticipantItemProperty? ?: return@mapNotNull null
            val positionProperty = taskStateManager.getItemPropertyByInputContentBlock(
                inputListItem,
                simpleOutputContentBlock.contentInputInputContentBlockUuid
            ) as CoordinateParticipantItemProperty? ?: return@mapNotNull null
            // The last argument, the selected flag, is fixed to false for every circle here.
            // createSelectCirclesInputView passes the stored boolean in that position instead.
            AbstractCirclesView.CircleData(
                inputListItem.clientUuid!!,
                null,
                referenceTextProperty.string,
                positionProperty.coordinate,
                false
            )
        }
        return MoveCirclesInputView(context).apply {
            circleData = circleDataList
            setEnabled(false)
        }
    }

    /**
     * Shows circles at stored positions, with the participant's selection marked. The coordinate
     * is read from the block named by the config's coordinateInputInputContentBlockUuid, not from
     * the output block. The selection is read from the content block.
     */
    private fun createSelectCirclesInputView(
        simpleOutputContentBlock: SimpleOutputContentBlock,
        configurableInputContentBlock: ConfigurableInputContentBlock,
        selectAsCirclesInputConfig: SelectAsCirclesInputConfig,
        inputListItems: List<ParticipantInputListItem>
    ): View {
        // Three lookups per item: label, position and selected flag. An item is kept only when all
        // three properties exist.
        val circleDataList: List<AbstractCirclesView.CircleData> = inputListItems.mapNotNull { inputListItem ->
            val referenceTextProperty = taskStateManager.getItemPropertyByInputContentBlock(
                inputListItem,
                simpleOutputContentBlock.referenceInputInputContentBlockUuid
            ) as StringParticipantItemProperty? ?: return@mapNotNull null
            val positionProperty = taskStateManager.getItemPropertyByInputContentBlock(
                inputListItem,
                selectAsCirclesInputConfig.coordinateInputInputContentBlockUuid
            ) as CoordinateParticipantItemProperty? ?: return@mapNotNull null
            val selectedProperty = taskStateManager.getItemPropertyByInputContentBlock(
                inputListItem,
                simpleOutputContentBlock.contentInputInputContentBlockUuid
            ) as BooleanParticipantItemProperty? ?: return@mapNotNull null
            AbstractCirclesView.CircleData(
                inputListItem.clientUuid!!,
                null,
                referenceTextProperty.string,
                positionProperty.coordinate,
                selectedProperty.boolean
            )
        }
        // Like the move view, this is returned bare, with no card or title.
        return SelectCirclesInputView(context).apply {
            circleData = circleDataList
            setEnabled(false)
        }
    }

    /**
     * Fallback renderer that shows one read-style card per list item in a NonScrollingListView.
     * DefaultListAdapter gets the items, a lambda that creates a CardView, a callback that applies
     * the shared card style, and a per-item callback that receives the card, its position and the
     * item.
     */
    private fun createCardList(
        simpleOutputContentBlock: SimpleOutputContentBlock,
        configurableInputContentBlock: ConfigurableInputContentBlock,
        inputListItems: List<ParticipantInputListItem>
    ): View {
        return NonScrollingListView(context).apply {
            adapter = DefaultListAdapter(
                inputListItems,
                { CardView(context) },
                buildAdapterCallback { cardView: CardView ->
                    cardView.cardStyle = CardStyle.Read
                    cardView.cardIndentMode = CardIndentMode.None
                    cardView.cardHorizontalOffset = CardHorizontalOffset.Large
                },
                buildAdapterCallback { cardView: CardView, adapterPosition: Int, inputListItem: ParticipantInputListItem ->
                    run {
                        // The card title comes from the item's reference string when there is one.
                        // Predefined app content gets a headline, and text the participant entered
                        // gets the user-label style.
                        val referenceTextProperty = taskStateManager.getItemPropertyByInputContentBlock(
                            inputListItem,
                            simpleOutputContentBlock.referenceInputInputContentBlockUuid
                        ) as StringParticipantItemProperty?
                        if (referenceTextProperty != null) {
                            cardView.titleText = referenceTextProperty.string
                            if (referenceTextProperty.isPredefinedAppContent) {
                                cardView.titleStyle = TitleStyle.Headline
                            } else {
                                cardView.titleStyle = TitleStyle.UserLabel
                            }
                        } else {
                            // With no reference string, the block title is used only when it is
                            // non-empty and there is exactly one item. With two items and no
                            // reference, the card keeps whatever title state it had.
                            val title = configurableInputContentBlock.title
                            if (inputListItems.size == 1 && !title.isNullOrEmpty()) {
                                cardView.titleText = title
                                cardView.titleStyle = TitleStyle.Headline
                            }
                        }
                    }
                    run {
                        // The `!!` requires every item to carry a property for the content block,
                        // and it throws NullPointerException if the property is missing.
                        val itemProperty = taskStateManager.getItemPropertyByInputContentBlock<ParticipantItemProperty>(
                            inputListItem,
                            simpleOutputContentBlock.contentInputInputContentBlockUuid
                        )!!
                        // The property records which config produced it. first throws
                        // NoSuchElementException if no config in the block has that uuid.
                        val inputConfig = configurableInputContentBlock.inputConfigs
                            .first { it.uuid == itemProperty.inputConfigUuid }
                        // Both the property type and the config type must match. An integer
                        // property becomes a rating view or a slider view depending on its config.
                        // For example, an IntegerParticipantItemProperty with a TextInputConfig
                        // falls to else.
                        val view = when {
                            itemProperty is AudioParticipantItemProperty && inputConfig is AudioInputConfig -> createAudioCardItemView(inputConfig, itemProperty)
                            itemProperty is ImageParticipantItemProperty && inputConfig is ImageInputConfig -> createImageCardItemView(inputConfig, itemProperty)
                            itemProperty is IntegerParticipantItemProperty && inputConfig is RatingInputConfig -> createRatingCardItemView(inputConfig, itemProperty)
                            itemProperty is IntegerParticipantItemProperty && inputConfig is SliderInputConfig -> createSliderCardItemView(inputConfig, itemProperty)
                            itemProperty is StringParticipantItemProperty && inputConfig is TextInputConfig -> createTextCardItemView(inputConfig, itemProperty)
                            else -> null
                        }
                        // When no pair matched, the failure is logged and the card is left without
                        // a child view.
                        if (view != null) {
                            cardView.addChildView(view)
                        } else {
                            logger.e("could not create simple output content block card item view")
                        }
                    }
                }
            )
        }
    }

    /**
     * The audio answer is drawn as a full-width block filled with R.color.red. Its height is
     * 50.getDp() truncated to an int by toInt.
     */
    private fun createAudioCardItemView(
        audioInputConfig: AudioInputConfig,
        audioItemProperty: AudioParticipantItemProperty
    ): View {
        return View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                50.getDp().toInt()
            )
            setBackgroundColor(ContextCompat.getColor(context, R.color.red))
        }
    }

    /**
     * The image answer gets the same full-width, red, fixed-height block as audio.
     */
    private fun createImageCardItemView(
        imageInputConfig: ImageInputConfig,
        imageItemProperty: ImageParticipantItemProperty
    ): View {
        return View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                50.getDp().toInt()
            )
            setBackgroundColor(ContextCompat.getColor(context, R.color.red))
        }
    }

    /**
     * Shows a disabled rating scale. It uses the config's labels, and the stored integer is used
     * directly as the selected index.
     */
    private fun createRatingCardItemView(
        ratingInputConfig: RatingInputConfig,
        integerItemProperty: IntegerParticipantItemProperty
    ): View {
        return RatingInputView(context).apply {
            setLabels(ratingInputConfig.labels)
            setSelectedIndex(integerItemProperty.integer)
            setEnabled(false)
        }
    }

    /**
     * Shows a disabled slider. It uses the config's labels and its minValue to maxValue range, and
     * the slider sits at the stored integer value.
     */
    private fun createSliderCardItemView(
        sliderInputConfig: SliderInputConfig,
        integerItemProperty: IntegerParticipantItemProperty
    ): View {
        return SliderInputView(context).apply {
            setLabels(sliderInputConfig.labels)
            setMinMaxValue(sliderInputConfig.minValue, sliderInputConfig.maxValue)
            setSliderValue(integerItemProperty.integer)
            setEnabled(false)
        }
    }

    /**
     * Shows the stored string as plain text in a TextView styled by R.style.Text_Standard.
     */
    private fun createTextCardItemView(
        textInputConfig: TextInputConfig,
        stringItemProperty: StringParticipantItemProperty
    ): View {
        // The style resource goes in as defStyleRes, not as a theme attribute
        return TextView(context, null, 0, R.style.Text_Standard).apply {
            text = stringItemProperty.string
        }
    }

}
