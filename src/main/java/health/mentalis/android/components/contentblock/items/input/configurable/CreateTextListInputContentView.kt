/*
 * Lets the participant build a list of text entries inside a single edit-style card, and writes
 * each entry back through TaskStateManager. initialize turns every existing input list item into a
 * CreateTextListInputView.Item and sets item-count and text-length limits from the block and the
 * text config. Each change reported by the input view triggers updateState. Its doUpdateState
 * registers the current entries as list items, stores each text as a string property, and copies
 * the returned ids back into the entries.
 */
package health.mentalis.android.components.contentblock.items.input.configurable

import android.content.Context
import android.util.AttributeSet

import health.mentalis.android.components.contentblock.items.input.ConfigurableInputContentBlockItemView
import health.mentalis.android.views.task.card.CardHorizontalOffset
import health.mentalis.android.views.task.card.CardIndentMode
import health.mentalis.android.views.task.card.CardStyle
import health.mentalis.android.views.task.card.CardView
import health.mentalis.android.views.task.list.CreateTextListInputView
import health.mentalis.android.views.task.title.TitleStyle
import health.mentalis.shared.components.training.pages.TaskPageManager
import health.mentalis.shared.manager.trainings.TaskStateManager
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.TextInputConfig
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.model.database.appcontent.list.participant.properties.StringParticipantItemProperty

class CreateTextListInputContentView : AbstractConfigurableInputContentBlockContentView {
    private lateinit var taskPageManager: TaskPageManager
    private lateinit var taskStateManager: TaskStateManager
    private lateinit var contentBlock: ConfigurableInputContentBlock
    private lateinit var inputListItems: List<ParticipantInputListItem>
    private lateinit var inputConfig: TextInputConfig
    private lateinit var createTextListInputView: CreateTextListInputView

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun initialize(
        taskPageManager: TaskPageManager,
        taskStateManager: TaskStateManager,
        contentBlockItemView: ConfigurableInputContentBlockItemView,
        contentBlock: ConfigurableInputContentBlock,
        inputConfig: TextInputConfig,
        inputListItems: List<ParticipantInputListItem>,
    ) {
        this.taskPageManager = taskPageManager
        this.taskStateManager = taskStateManager
        this.contentBlockItemView = contentBlockItemView
        this.contentBlock = contentBlock
        this.inputConfig = inputConfig
        this.inputListItems = inputListItems

        // The property id comes only from the content property, while the shown text may come from
        // a prefill property. A prefilled entry therefore starts with text but a null
        // itemPropertyClientUuid. With neither property present, the entry gets empty text.
        val items = inputListItems.map { inputListItem ->
            val contentItemProperty = taskStateManager.getContentItemProperty(
                    inputListItem,
                    contentBlock,
                ) as StringParticipantItemProperty?
            val inputItemProperty = taskStateManager
                .getContentOrPrefillItemProperty(
                    inputListItem,
                    contentBlock,
                ) as StringParticipantItemProperty?
            CreateTextListInputView.Item(
                inputListItemClientUuid = inputListItem.clientUuid,
                itemPropertyClientUuid = contentItemProperty?.clientUuid,
                text = inputItemProperty?.string ?: "",
                isEditable = taskStateManager.isItemPropertyEditable(
                    inputListItem = inputListItem,
                    contentBlock = contentBlock,
                )
            )
        }
        createTextListInputView = CreateTextListInputView(context).apply {
            setItems(items)
            setMinCreatableItems(contentBlock.minCreatableItems)
            setMaxCreatableItems(contentBlock.maxCreatableItems)
            setMinTextLength(inputConfig.minTextLength)
            setMaxTextLength(inputConfig.maxTextLength)
            // Set only when the block defines button text; otherwise the input view keeps its own
            // text.
            contentBlock.addItemButtonText?.let { setAddItemButtonText(it) }
            // Every reported edit, whatever its two arguments, runs the full updateState. The
            // qualified this reaches the content view's updateState rather than a member of the
            // input view being configured.
            onChangeListener = { _, _ -> this@CreateTextListInputContentView.updateState() }
        }

        // A titled block gets a Headline title, and a block without a title gets TitleStyle.None.
        // This differs from CardListContentView, which leaves the title style untouched when no
        // title applies.
        CardView(context).apply {
            // Set title
            contentBlock.title?.let { title ->
                titleText = title
                this.titleStyle = TitleStyle.Headline
            } ?: run {
                this.titleStyle = TitleStyle.None
            }
            // Set card style
            this.cardStyle = CardStyle.Edit
            this.cardHorizontalOffset = CardHorizontalOffset.Large
            this.cardIndentMode = CardIndentMode.None
        }.run {
            // Add content view
            addChildView(createTextListInputView)
            // Inside run, this is the card, so the outer view is named explicitly to make the card
            // its child.
            this@CreateTextListInputContentView.addView(this)
        }
    }

    override fun isValid(): Boolean = createTextListInputView.isValid()

    override fun setReadOnlyMode(readOnlyMode: Boolean) {
        // Read-only mode is expressed only by disabling the input view.
        createTextListInputView.isEnabled = !readOnlyMode
    }

    override fun doUpdateState() {
        // These are the input view's current entries, including ones the participant added since
        // initialize.
        val items = createTextListInputView.getItems()
        // All entry ids are sent in one call. The loop below reads the result by index, pairing
        // result i with entry i.
        val inputListItemsByDefinition = taskStateManager.addOrUpdateInputListItems(
            inputListDefinitionUuid = contentBlock.listReference.inputListDefinitionUuid,
            inputListItemClientUuids = items.map(CreateTextListInputView.Item::inputListItemClientUuid),
        )

        items.forEachIndexed { index, item ->
            item.inputListItemClientUuid = inputListItemsByDefinition[index]
            // The !! throws if the manager's result has null at that index. The entry's property
            // id is null for entries that had no content property yet.
            val resultProperty = taskStateManager.addOrUpdateStringItemProperty(
                configurableInputContentBlock = contentBlock,
                inputConfig = inputConfig,
                inputListItemClientUuid = inputListItemsByDefinition[index]!!,
                itemPropertyClientUuid = item.itemPropertyClientUuid,
                newString = item.text,
            )
            // Storing the returned id means the next doUpdateState passes it back as
            // itemPropertyClientUuid for the same entry.
            item.itemPropertyClientUuid = resultProperty
        }
    }
}
