/*
 * Shows a card holding a selectable list of text rows built from participant input list items, and
 * writes each row's selection back to the task state as a boolean property. initialize must run
 * before any other member, because every field is lateinit and is set only there. For each item it
 * reads a string label, an existing boolean property id and a selection taken from content or
 * prefill. It passes these, with the config's min and max limits, to SelectTextListInputView and
 * hooks selection changes to the inherited updateState. doUpdateState keeps each row's returned
 * property id so that later writes reuse it.
 */
package health.mentalis.android.components.contentblock.items.input.configurable

import android.content.Context
import android.util.AttributeSet
import health.mentalis.android.components.contentblock.items.input.ConfigurableInputContentBlockItemView
import health.mentalis.android.views.task.card.CardHorizontalOffset
import health.mentalis.android.views.task.card.CardIndentMode
import health.mentalis.android.views.task.card.CardStyle
import health.mentalis.android.views.task.card.CardView
import health.mentalis.android.views.task.list.SelectTextListInputView
import health.mentalis.android.views.task.title.TitleStyle
import health.mentalis.shared.components.training.pages.TaskPageManager
import health.mentalis.shared.manager.trainings.TaskStateManager
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.SelectAsTextListInputConfig
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.model.database.appcontent.list.participant.properties.BooleanParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.StringParticipantItemProperty

class SelectTextListInputContentView : AbstractConfigurableInputContentBlockContentView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private lateinit var taskPageManager: TaskPageManager

    private lateinit var taskStateManager: TaskStateManager

    private lateinit var contentBlock: ConfigurableInputContentBlock

    private lateinit var inputConfig: SelectAsTextListInputConfig

    private lateinit var inputListItems: List<ParticipantInputListItem>

    private lateinit var selectTextListInputView: SelectTextListInputView

    /**
     * Validity is left wholly to the list view, which holds the configured minimum and maximum
     * selection counts.
     */
    override fun isValid(): Boolean {
        return selectTextListInputView.isValid()
    }

    /**
     * Read-only mode disables the list view, so selections cannot be changed.
     */
    override fun setReadOnlyMode(readOnlyMode: Boolean) {
        this.selectTextListInputView.isEnabled = !readOnlyMode
    }

    fun initialize(taskPageManager: TaskPageManager, taskStateManager: TaskStateManager, contentBlockItemView: ConfigurableInputContentBlockItemView, contentBlock: ConfigurableInputContentBlock, inputConfig: SelectAsTextListInputConfig, inputListItems: List<ParticipantInputListItem>) {

        this.taskPageManager = taskPageManager
        this.taskStateManager = taskStateManager
        this.contentBlockItemView = contentBlockItemView
        this.contentBlock = contentBlock
        this.inputConfig = inputConfig
        this.inputListItems = inputListItems

        // Each input list item becomes one row. The cast on the reference property and the
        // non-null assertion on clientUuid throw if an item has no string reference property or no
        // client id.
        val items = this.inputListItems.map { x ->
            val keyProperty = taskStateManager.getReferenceItemProperty<StringParticipantItemProperty>(x, this.contentBlock) as StringParticipantItemProperty
            // A null here gives a row with no property id, so the first doUpdateState adds a new
            // boolean property for it instead of updating one.
            val contentProperty = taskStateManager.getContentItemProperty(x, this.contentBlock) as BooleanParticipantItemProperty?
            // The selection state may come from a prefill, the stored property id only from actual content
            val selectedProperty = taskStateManager.getContentOrPrefillItemProperty(x, this.contentBlock) as BooleanParticipantItemProperty?

            SelectTextListInputView.Item(
                    x.clientUuid!!,
                    contentProperty?.clientUuid,
                    keyProperty.string,
                    selectedProperty?.boolean ?: false
            )
        }

        this.selectTextListInputView = SelectTextListInputView(context)
        this.selectTextListInputView.items = items
        this.selectTextListInputView.minSelectableItems = inputConfig.minSelectableItems
        this.selectTextListInputView.maxSelectableItems = inputConfig.maxSelectableItems
        // Both callback arguments are ignored, so any selection change leads to a full state
        // update.
        this.selectTextListInputView.onSelectionChangedListener = { _,_ -> updateState() }

        val cardView = CardView(context)
        val title = contentBlock.title
        // Without a title the card gets no title style at all, rather than an empty headline.
        if (title != null) {
            cardView.titleText = title
            cardView.titleStyle = TitleStyle.Headline
        } else {
            cardView.titleStyle = TitleStyle.None
        }
        cardView.cardStyle = CardStyle.Edit
        cardView.cardHorizontalOffset = CardHorizontalOffset.Large
        cardView.cardIndentMode = CardIndentMode.None
        cardView.addChildView(this.selectTextListInputView)

        this.addView(cardView)
    }

    /**
     * Every row is written, selected or not, so deselected rows are stored as false. The returned
     * id is kept on the row: a row starting with a null id gets, say, id U on the first call and
     * passes U on each later call.
     */
    override fun doUpdateState() {
        this.selectTextListInputView.items.forEach { x ->
            x.itemPropertyClientUuid = this.taskStateManager.addOrUpdateBooleanItemProperty(
                    this.contentBlock,
                    this.inputConfig,
                    x.inputListItemClientUuid,
                    x.itemPropertyClientUuid,
                    x.selected
            )
        }
    }
}
