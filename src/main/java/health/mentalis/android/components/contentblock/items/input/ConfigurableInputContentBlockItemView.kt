/*
 * Builds the single input view for a configurable input content block and hosts it inside this
 * item's layout. onBind asks taskStateManager for the filtered input list items and checks that
 * the block's configs and items fit together. It then picks a builder from the first config's
 * type, the create-list flag and the number of configs, and adds the result to containerView. Any
 * failure while choosing or building is logged, and the item is left with no content view. The
 * lifecycle, validation, read-only and state calls are all forwarded to that view and do nothing
 * while none exists.
 */
package health.mentalis.android.components.contentblock.items.input

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout

import health.mentalis.android.R
import health.mentalis.android.components.contentblock.items.AbstractContentBlockItemView
import health.mentalis.android.components.contentblock.items.input.configurable.AbstractConfigurableInputContentBlockContentView
import health.mentalis.android.components.contentblock.items.input.configurable.CardListContentView
import health.mentalis.android.components.contentblock.items.input.configurable.CreateTextListInputContentView
import health.mentalis.android.components.contentblock.items.input.configurable.MoveCirclesInputContentView
import health.mentalis.android.components.contentblock.items.input.configurable.SelectCirclesInputContentView
import health.mentalis.android.components.contentblock.items.input.configurable.SelectTextListInputContentView
import health.mentalis.android.components.contentblock.items.input.configurable.SwipeStimuliGameInputContentView
import health.mentalis.android.components.contentblock.items.input.configurable.carditem.SelectInputTypeCardItemView
import health.mentalis.android.components.contentblock.items.input.configurable.carditem.input.AudioInputCardItemView
import health.mentalis.android.components.contentblock.items.input.configurable.carditem.input.ImageInputCardItemView
import health.mentalis.android.components.contentblock.items.input.configurable.carditem.input.ItemPropertyAudioInputHandler
import health.mentalis.android.components.contentblock.items.input.configurable.carditem.input.ItemPropertyImageInputHandler
import health.mentalis.android.components.contentblock.items.input.configurable.carditem.input.RatingInputCardItemView
import health.mentalis.android.components.contentblock.items.input.configurable.carditem.input.SliderInputCardItemView
import health.mentalis.android.components.contentblock.items.input.configurable.carditem.input.TextInputCardItemView
import health.mentalis.android.views.task.card.CardHorizontalOffset
import health.mentalis.android.views.task.card.CardIndentMode
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.AudioInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.GameInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ImageInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.InputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.PositionAsCirclesInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.RatingInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.SelectAsCirclesInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.SelectAsTextListInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.SliderInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.SwipeStimuliGameInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.TextInputConfig
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger

/**
 * Hosts exactly one AbstractConfigurableInputContentBlockContentView per successful bind; the
 * choice of view is driven entirely by the block's input configs and the task state.
 */
class ConfigurableInputContentBlockItemView : AbstractContentBlockItemView<ConfigurableInputContentBlock> {

    /**
     * Used only in onBind, to report why no content view could be built for a block.
     */
    private val logger: Logger by getLogger(serviceLocator, this)

    /**
     * Stays null until onBind builds a view, and stays null if building throws. That is why every
     * forwarding method below uses a safe call and why isValid then reports false.
     */
    private var contentView: AbstractConfigurableInputContentBlockContentView? = null

    /**
     * Delegates with no attributes, so the inflation below gets null attrs.
     */
    constructor(context: Context) : this(context, null)

    /**
     * Delegates with a default style attribute of 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // Inflates view_content_block_configurable_input_list_item into this view at construction.
        // onBind later looks up R.id.containerView, so that layout must provide a FrameLayout with
        // that id.
        customViewUtil.initialize(
            this,
            R.layout.view_content_block_configurable_input_list_item,
            null,
            attrs,
            defStyleAttr,
            0
        )
    }

    /**
     * Builds the content view in three steps: fetch the items, validate, then dispatch on the
     * config type. The checks and the dispatch all run inside one try, so an invalid block simply
     * shows nothing rather than crashing the page.
     */
    override fun onBind(contentBlock: ConfigurableInputContentBlock) {
        // Comes from taskStateManager already filtered for this block. Its size is what the
        // reference-input checks below test, so the numbers here decide whether the block can be
        // shown at all.
        val inputListItems =
            taskStateManager.getFilteredInputListItemsForConfigurableInputContentBlock(
                contentBlock
            )

        val inputConfigs = contentBlock.inputConfigs

        // This local shadows the contentView field. The field is written only after the whole
        // expression succeeds, so a failure can never leave a half-built view stored.
        val contentView = try {
            // An empty config list throws IllegalStateException here, which the catch turns into a
            // logged null result.
            check(inputConfigs.isNotEmpty()) { "The ContentBlock must have at least one input config." }

            // Read up front but consulted only for non-game configs; a game config ignores it.
            val createListContentBlock =
                taskStateManager.isConfigurableInputContentBlockCreateListContentBlock(contentBlock.uuid)

            // Only the first config is inspected for a game type. For example, configs
            // [SwipeStimuliGameInputConfig, TextInputConfig] build a game view from the first
            // config alone, and the second config is never used.
            when (val firstInputConfig = inputConfigs.first()) {
                is GameInputConfig -> createGameView(contentBlock, firstInputConfig, inputListItems)

                else -> when {
                    // The create-list path skips the input-list-item count checks below, so any
                    // number of items, including zero, is passed on to the create-list view.
                    createListContentBlock -> {
                        // With the create-list flag set, two configs fail here, and the block is
                        // logged and left without a view.
                        check(inputConfigs.size == 1) { "Can not create a create-list-view for multiple input configs." }

                        // TextInputConfig is the only config type that has a create-list view;
                        // every other type falls through to the throw.
                        when (val inputConfig = inputConfigs.first()) {
                            is TextInputConfig -> createCreateTextListView(
                                contentBlock,
                                inputConfig,
                                inputListItems
                            )
                            else -> {
                                // Thrown inside the try, so this ends up in the same log-and-null
                                // path as the failed checks.
                                throw IllegalStateException(
                                    "Can not create a create-list-view for input config '$inputConfig'."
                                )
                            }
                        }
                    }

                    else -> {
                        // Without a reference input, the block must resolve to exactly one item.
                        // For example, a null reference and 2 filtered items fails with
                        // "InputListItems found: 2". With a reference input, any non-zero count
                        // passes.
                        if (contentBlock.referenceInputInputContentBlockUuid == null) {
                            check(inputListItems.size == 1) {
                                "The ContentBlock does not use reference input and is not a create-list ContentBlock but does not have exactly one InputListItem. " +
                                        "InputListItems found: ${inputListItems.size}"
                            }
                        } else {
                            // With a reference input, the filtered items can number one or more,
                            // and each becomes its own card in the card-list builders below.
                            check(inputListItems.isNotEmpty()) {
                                "The ContentBlock uses reference input but 0 InputListItems were found."
                            }
                        }

                        // Several configs are handled by a single card-list view. Each item's
                        // SelectInputTypeCardItemView receives the full config list, so 3 configs
                        // and 2 items give 2 cards, each holding all 3 configs.
                        if (inputConfigs.size > 1) {
                            createSelectInputTypeViews(contentBlock, inputConfigs, inputListItems)
                        } else {
                            // A single non-game config is dispatched on its concrete type. A type
                            // missing from this list reaches error(), which throws
                            // IllegalStateException and is caught like the checks above.
                            when (val inputConfig = inputConfigs.first()) {
                                is AudioInputConfig -> createAudioViews(
                                    contentBlock,
                                    inputConfig,
                                    inputListItems
                                )
                                is ImageInputConfig -> createImageViews(
                                    contentBlock,
                                    inputConfig,
                                    inputListItems
                                )
                                is PositionAsCirclesInputConfig -> createMoveCirclesInputView(
                                    contentBlock,
                                    inputConfig,
                                    inputListItems
                                )
                                is RatingInputConfig -> createRatingInputViews(
                                    contentBlock,
                                    inputConfig,
                                    inputListItems
                                )
                                is SelectAsCirclesInputConfig -> createSelectCirclesInputView(
                                    contentBlock,
                                    inputConfig,
                                    inputListItems
                                )
                                is SelectAsTextListInputConfig -> createSelectTextListInputView(
                                    contentBlock,
                                    inputConfig,
                                    inputListItems
                                )
                                is SliderInputConfig -> createSliderInputViews(
                                    contentBlock,
                                    inputConfig,
                                    inputListItems
                                )
                                is TextInputConfig -> createTextViews(
                                    contentBlock,
                                    inputConfig,
                                    inputListItems
                                )
                                else -> error("Throw unknown input config $inputConfig")
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Catches Exception, so any exception raised while building a view, and not only the
            // check failures, is logged here and turned into a missing view.
            logger.e("Could not create ContentBlock", e)
            // A null result means nothing is attached and the field keeps its previous value.
            null
        }

        // Only a built view is stored and attached. On failure the container stays empty, and
        // isValid reports false while no view has been stored.
        if (contentView != null) {
            this.contentView = contentView
            // Attaches the view to the FrameLayout from the inflated layout, which is why the
            // layout must be inflated in the constructor first.
            findViewById<FrameLayout>(R.id.containerView).addView(contentView)
        }
    }

    /**
     * Forwarded only when a content view exists; a block that failed to build ignores show events.
     */
    override fun onShow() {
        contentView?.onShow()
    }

    /**
     * Forwarded the same way as onShow, so hide events are ignored until a view exists.
     */
    override fun onHide() {
        contentView?.onHide()
    }

    /**
     * Hands the result to the content view, which can route it to the card items it created. With
     * no view, the result is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        contentView?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Comparing with == true turns a missing content view into false, so a block that failed to
     * build never counts as valid.
     */
    override fun isValid() = contentView?.isValid() == true

    /**
     * Does nothing until a view exists. A mode set before a successful bind is not stored here, so
     * it is not applied later.
     */
    override fun setReadOnlyMode(readOnlyMode: Boolean) {
        contentView?.setReadOnlyMode(readOnlyMode)
    }

    /**
     * Asks the content view to refresh from task state. With no view this does nothing.
     */
    override fun updateState() {
        contentView?.updateState()
    }

    /**
     * Builds the create-list view for a text config. It receives every filtered item, since the
     * create-list path applies no count check.
     */
    private fun createCreateTextListView(
        contentBlock: ConfigurableInputContentBlock,
        textInputConfig: TextInputConfig,
        inputListItems: List<ParticipantInputListItem>
    ) = CreateTextListInputContentView(context).apply {
        initialize(
            taskPageManager = taskPageManager,
            taskStateManager = taskStateManager,
            contentBlockItemView = this@ConfigurableInputContentBlockItemView,
            contentBlock = contentBlock,
            inputConfig = textInputConfig,
            inputListItems = inputListItems
        )
    }

    /**
     * Hands the whole item list to one SelectTextListInputContentView rather than making one card
     * per item.
     */
    private fun createSelectTextListInputView(
        contentBlock: ConfigurableInputContentBlock,
        selectAsTextListInputConfig: SelectAsTextListInputConfig,
        inputListItems: List<ParticipantInputListItem>
    ) = SelectTextListInputContentView(context).apply {
        initialize(
            taskPageManager = taskPageManager,
            taskStateManager = taskStateManager,
            contentBlockItemView = this@ConfigurableInputContentBlockItemView,
            contentBlock = contentBlock,
            inputConfig = selectAsTextListInputConfig,
            inputListItems = inputListItems
        )
    }

    /**
     * Builds the circle-positioning view, passing it the whole item list and the position config.
     */
    private fun createMoveCirclesInputView(
        contentBlock: ConfigurableInputContentBlock,
        positionAsCirclesInputConfig: PositionAsCirclesInputConfig,
        inputListItems: List<ParticipantInputListItem>
    ) = MoveCirclesInputContentView(context).apply {
        initialize(
            taskPageManager = taskPageManager,
            taskStateManager = taskStateManager,
            contentBlockItemView = this@ConfigurableInputContentBlockItemView,
            contentBlock = contentBlock,
            inputConfig = positionAsCirclesInputConfig,
            inputListItems = inputListItems
        )
    }

    /**
     * Builds the circle-selection view with the same wiring as the move-circles view, but with the
     * selection config.
     */
    private fun createSelectCirclesInputView(
        contentBlock: ConfigurableInputContentBlock,
        selectAsCirclesInputConfig: SelectAsCirclesInputConfig,
        inputListItems: List<ParticipantInputListItem>
    ) = SelectCirclesInputContentView(context).apply {
        initialize(
            taskPageManager = taskPageManager,
            taskStateManager = taskStateManager,
            contentBlockItemView = this@ConfigurableInputContentBlockItemView,
            contentBlock = contentBlock,
            inputConfig = selectAsCirclesInputConfig,
            inputListItems = inputListItems
        )
    }

    /**
     * The when is used as an expression, so it must be exhaustive over GameInputConfig; a new game
     * config type needs its own branch here. The game view gets the presenter but not
     * inputListItems.
     */
    private fun createGameView(
        contentBlock: ConfigurableInputContentBlock,
        gameInputConfig: GameInputConfig,
        inputListItems: List<ParticipantInputListItem>
    ) = when (gameInputConfig) {
        is SwipeStimuliGameInputConfig -> SwipeStimuliGameInputContentView(context).apply {
            // Unlike the other builders, the game view is wired with the presenter and receives no
            // input list items.
            initialize(
                presenter = presenter,
                taskPageManager = taskPageManager,
                taskStateManager = taskStateManager,
                contentBlockItemView = this@ConfigurableInputContentBlockItemView,
                contentBlock = contentBlock,
                inputConfig = gameInputConfig
            )
        }
    }

    /**
     * Builds one card per item through CardListContentView, whose createView lambda receives an
     * item and its card view. Each audio card gets its own ItemPropertyAudioInputHandler tied to
     * that item, so items do not share handler state.
     */
    private fun createAudioViews(
        contentBlock: ConfigurableInputContentBlock,
        audioInputConfig: AudioInputConfig,
        inputListItems: List<ParticipantInputListItem>
    ) = CardListContentView(context).apply {
        initialize(
            taskPageManager = taskPageManager,
            taskStateManager = taskStateManager,
            contentBlockItemView = this@ConfigurableInputContentBlockItemView,
            contentBlock = contentBlock,
            inputListItems = inputListItems,
            createView = { inputListItem, cardView ->
                AudioInputCardItemView(context).apply {
                    // The fragment goes to the card view itself here, while the image builder
                    // passes it to the handler instead.
                    initialize(
                        presenter = presenter,
                        fragment = taskPageFragment,
                        itemPropertyAudioInputHandler = ItemPropertyAudioInputHandler(
                            serviceLocator = serviceLocator,
                            presenter = presenter,
                            taskStateManager = taskStateManager,
                            inputConfig = audioInputConfig,
                            contentBlock = contentBlock,
                            inputListItem = inputListItem
                        ),
                        taskStateManager = taskStateManager,
                        contentBlockItemView = this@ConfigurableInputContentBlockItemView,
                        cardView = cardView,
                        contentBlock = contentBlock,
                        inputConfig = audioInputConfig,
                        inputListItem = inputListItem
                    )
                }
            }
        )
    }

    /**
     * Follows the same card-per-item pattern as audio. The image handler, not the card view,
     * receives taskPageFragment, along with a fresh handler for each item.
     */
    private fun createImageViews(
        contentBlock: ConfigurableInputContentBlock,
        imageInputConfig: ImageInputConfig,
        inputListItems: List<ParticipantInputListItem>
    ) = CardListContentView(context).apply {
        // Every card receives the same imageInputConfig, so items differ only in which
        // inputListItem they hold.
        initialize(
            taskPageManager = taskPageManager,
            taskStateManager = taskStateManager,
            contentBlockItemView = this@ConfigurableInputContentBlockItemView,
            contentBlock = contentBlock,
            inputListItems = inputListItems,
            createView = { inputListItem, cardView ->
                ImageInputCardItemView(context).apply {
                    // Unlike the audio card, the image card is not given the fragment directly;
                    // the handler receives it instead.
                    initialize(
                        presenter = presenter,
                        itemPropertyImageInputHandler = ItemPropertyImageInputHandler(
                            serviceLocator = serviceLocator,
                            presenter = presenter,
                            fragment = taskPageFragment,
                            taskStateManager = taskStateManager,
                            inputConfig = imageInputConfig,
                            contentBlock = contentBlock,
                            inputListItem = inputListItem
                        ),
                        taskStateManager = taskStateManager,
                        contentBlockItemView = this@ConfigurableInputContentBlockItemView,
                        cardView = cardView,
                        contentBlock = contentBlock,
                        inputConfig = imageInputConfig,
                        inputListItem = inputListItem
                    )
                }
            }
        )
    }

    /**
     * Before building each rating card, this sets full indentation and a large horizontal offset
     * on its card view. The audio, image and text builders leave those card settings unchanged.
     */
    private fun createRatingInputViews(
        contentBlock: ConfigurableInputContentBlock,
        ratingInputConfig: RatingInputConfig,
        inputListItems: List<ParticipantInputListItem>
    ) = CardListContentView(context).apply {
        // The item view is built without the card view, so the layout changes made in the lambda
        // are the only way this builder affects the card.
        initialize(
            taskPageManager = taskPageManager,
            taskStateManager = taskStateManager,
            contentBlockItemView = this@ConfigurableInputContentBlockItemView,
            contentBlock = contentBlock,
            inputListItems = inputListItems,
            createView = { inputListItem, cardView ->
                cardView.cardIndentMode = CardIndentMode.Full
                cardView.cardHorizontalOffset = CardHorizontalOffset.Large

                RatingInputCardItemView(context).apply {
                    // Rating cards need only task state, the config and the item; they get no
                    // presenter or handler.
                    initialize(
                        taskStateManager = taskStateManager,
                        contentBlockItemView = this@ConfigurableInputContentBlockItemView,
                        contentBlock = contentBlock,
                        inputConfig = ratingInputConfig,
                        inputListItem = inputListItem
                    )
                }
            }
        )
    }

    /**
     * Uses the same card layout tweaks as rating, applied to each card before its slider view is
     * created.
     */
    private fun createSliderInputViews(
        contentBlock: ConfigurableInputContentBlock,
        sliderInputConfig: SliderInputConfig,
        inputListItems: List<ParticipantInputListItem>
    ) = CardListContentView(context).apply {
        // As with rating, the card view is adjusted in the lambda but not passed to the slider
        // item view.
        initialize(
            taskPageManager = taskPageManager,
            taskStateManager = taskStateManager,
            contentBlockItemView = this@ConfigurableInputContentBlockItemView,
            contentBlock = contentBlock,
            inputListItems = inputListItems,
            createView = { inputListItem, cardView ->
                cardView.cardIndentMode = CardIndentMode.Full
                cardView.cardHorizontalOffset = CardHorizontalOffset.Large

                SliderInputCardItemView(context).apply {
                    // Slider cards get the same minimal wiring as rating cards: task state, the
                    // block, the config and one item.
                    initialize(
                        taskStateManager = taskStateManager,
                        contentBlockItemView = this@ConfigurableInputContentBlockItemView,
                        contentBlock = contentBlock,
                        inputConfig = sliderInputConfig,
                        inputListItem = inputListItem
                    )
                }
            }
        )
    }

    /**
     * Text cards get the card view passed into the item view, unlike rating and slider, so the
     * item view itself can act on its card.
     */
    private fun createTextViews(
        contentBlock: ConfigurableInputContentBlock,
        textInputConfig: TextInputConfig,
        inputListItems: List<ParticipantInputListItem>
    ) = CardListContentView(context).apply {
        // One TextInputCardItemView is built per item, all sharing textInputConfig.
        initialize(
            taskPageManager = taskPageManager,
            taskStateManager = taskStateManager,
            contentBlockItemView = this@ConfigurableInputContentBlockItemView,
            contentBlock = contentBlock,
            inputListItems = inputListItems,
            createView = { inputListItem, cardView ->
                TextInputCardItemView(context).apply {
                    // Passes cardView through, so the card's layout is not changed here but can be
                    // changed by the item view.
                    initialize(
                        taskStateManager = taskStateManager,
                        contentBlockItemView = this@ConfigurableInputContentBlockItemView,
                        contentBlock = contentBlock,
                        inputConfig = textInputConfig,
                        inputListItem = inputListItem,
                        cardView = cardView
                    )
                }
            }
        )
    }

    /**
     * Used only when a block has more than one config. Each card gets the activity, presenter and
     * task page fragment, which none of the single-config card builders receive together.
     */
    private fun createSelectInputTypeViews(
        contentBlock: ConfigurableInputContentBlock,
        inputConfigs: List<InputConfig>,
        inputListItems: List<ParticipantInputListItem>
    ) = CardListContentView(context).apply {
        // The card-per-item structure matches the single-config builders; only the item view type
        // and its inputs differ.
        initialize(
            taskPageManager = taskPageManager,
            taskStateManager = taskStateManager,
            contentBlockItemView = this@ConfigurableInputContentBlockItemView,
            contentBlock = contentBlock,
            inputListItems = inputListItems,
            createView = { inputListItem, cardView ->
                SelectInputTypeCardItemView(context).apply {
                    // Every card receives the whole inputConfigs list rather than one config, so
                    // all items share the same set of configs.
                    initialize(
                        activity = activity,
                        presenter = presenter,
                        taskPageFragment = taskPageFragment,
                        taskStateManager = taskStateManager,
                        contentBlockItemView = this@ConfigurableInputContentBlockItemView,
                        cardView = cardView,
                        contentBlock = contentBlock,
                        inputConfigs = inputConfigs,
                        inputListItem = inputListItem
                    )
                }
            }
        )
    }
}
