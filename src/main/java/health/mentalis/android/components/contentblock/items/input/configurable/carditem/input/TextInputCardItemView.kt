/*
 * Shows a text field inside an input card and saves its text into the task state as a string
 * property of one participant list item. initialize must be called first: it sets the lateinit
 * fields, reads the saved and prefill properties, fills the field from the prefill text and
 * connects text changes to updateState. Each doUpdateState hands the current text to the
 * TaskStateManager and keeps the returned client UUID, so later edits update the same property.
 */
package health.mentalis.android.components.contentblock.items.input.configurable.carditem.input

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import health.mentalis.android.components.contentblock.items.input.ConfigurableInputContentBlockItemView
import health.mentalis.android.views.task.card.CardView
import health.mentalis.android.views.task.text.TextInputView
import health.mentalis.shared.manager.trainings.TaskStateManager
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.TextInputConfig
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.model.database.appcontent.list.participant.properties.StringParticipantItemProperty

class TextInputCardItemView : AbstractInputCardItemView {
    private lateinit var taskStateManager: TaskStateManager
    private lateinit var contentBlock: ConfigurableInputContentBlock
    private lateinit var inputConfig: TextInputConfig
    private lateinit var inputListItem: ParticipantInputListItem
    private var activeItemPropertyClientUuid: String? = null
    private lateinit var textInputView: TextInputView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun initialize(
        taskStateManager: TaskStateManager,
        contentBlockItemView: ConfigurableInputContentBlockItemView,
        contentBlock: ConfigurableInputContentBlock,
        inputConfig: TextInputConfig,
        inputListItem: ParticipantInputListItem,
        cardView: CardView
    ) {
        this.taskStateManager = taskStateManager
        this.contentBlockItemView = contentBlockItemView
        this.contentBlock = contentBlock
        this.inputConfig = inputConfig
        this.inputListItem = inputListItem
        val itemProperty =
            taskStateManager.getContentItemProperty(inputListItem, contentBlock) as StringParticipantItemProperty?
        val prefillProperty =
            taskStateManager.getContentOrPrefillItemProperty(inputListItem, contentBlock) as StringParticipantItemProperty?
        activeItemPropertyClientUuid = itemProperty?.clientUuid

        textInputView = TextInputView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )

            // The field is left as it is when there is no prefill property or its string is null.
            prefillProperty?.string?.let {
                text = it
            }

            setMinTextLength(inputConfig.minTextLength)
            setMaxTextLength(inputConfig.maxTextLength)
            // Both listener arguments are ignored; doUpdateState reads the text from the view
            // again.
            setOnTextChangedListener { _, _ ->
                updateState()
            }
        }
        // The card's content minimum height is truncated by toInt, so 120.7 becomes 120.
        minimumHeight = cardView.contentMinHeight.toInt()
        addView(textInputView)
    }

    /**
     * Validity is decided by TextInputView, not by this card.
     */
    override fun isValid(): Boolean = textInputView.isValid

    override fun setReadOnlyMode(readOnlyMode: Boolean) {
        textInputView.isEnabled = !readOnlyMode
    }

    override fun doUpdateState() {
        // add or update provided value
        val providedText = textInputView.text
        // The clientUuid!! throws if the list item has no client UUID.
        activeItemPropertyClientUuid = taskStateManager.addOrUpdateStringItemProperty(
            contentBlock, inputConfig, inputListItem.clientUuid!!, activeItemPropertyClientUuid,
            providedText
        )
    }
}
