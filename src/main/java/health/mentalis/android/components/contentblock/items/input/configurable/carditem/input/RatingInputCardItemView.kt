/*
 * Shows a RatingInputView for one participant list item and stores the chosen index as an integer
 * item property. initialize must run before any other member, because it sets the lateinit fields
 * and builds the rating view. It prefills the selection from either the stored or the prefill
 * property, but takes the UUID only from the stored one. A value shown only from a prefill
 * therefore has no active UUID until the first change is saved. Each rating change calls
 * updateState, and doUpdateState writes the index through TaskStateManager and keeps the returned
 * UUID.
 */
package health.mentalis.android.components.contentblock.items.input.configurable.carditem.input

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import health.mentalis.android.components.contentblock.items.input.ConfigurableInputContentBlockItemView
import health.mentalis.android.views.task.rating.RatingInputView
import health.mentalis.shared.manager.trainings.TaskStateManager
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.RatingInputConfig
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.model.database.appcontent.list.participant.properties.IntegerParticipantItemProperty

class RatingInputCardItemView : AbstractInputCardItemView {
    private lateinit var taskStateManager: TaskStateManager
    private lateinit var contentBlock: ConfigurableInputContentBlock
    private lateinit var inputConfig: RatingInputConfig
    private lateinit var inputListItem: ParticipantInputListItem

    /**
     * Null until a stored property is found or the first rating is saved; it is passed into each
     * save and replaced by the UUID that comes back.
     */
    private var activeItemPropertyClientUuid: String? = null

    private lateinit var ratingInputView: RatingInputView

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    )

    fun initialize(
        taskStateManager: TaskStateManager,
        contentBlockItemView: ConfigurableInputContentBlockItemView,
        contentBlock: ConfigurableInputContentBlock,
        inputConfig: RatingInputConfig,
        inputListItem: ParticipantInputListItem,
    ) {
        this.taskStateManager = taskStateManager
        this.contentBlockItemView = contentBlockItemView

        this.contentBlock = contentBlock
        this.inputConfig = inputConfig
        this.inputListItem = inputListItem

        // The casts to a nullable type let a missing property through as null, but a stored
        // property of another type throws ClassCastException.
        val contentItemProperty = taskStateManager.getContentItemProperty(inputListItem, contentBlock) as IntegerParticipantItemProperty?
        val prefillItemProperty = taskStateManager.getContentOrPrefillItemProperty(inputListItem, contentBlock) as IntegerParticipantItemProperty?
        activeItemPropertyClientUuid = contentItemProperty?.clientUuid

        ratingInputView = RatingInputView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            )
            setLabels(inputConfig.labels)
            // The selection stays empty when neither a stored nor a prefill value exists.
            if (prefillItemProperty != null) {
                setSelectedIndex(prefillItemProperty.integer)
            }
            // The listener's arguments are ignored; doUpdateState reads the current index from the
            // view.
            setOnRatingChangedListener { _, _ ->
                updateState()
            }
        }
        addView(ratingInputView)
    }

    /**
     * Validity is whatever the rating view reports.
     */
    override fun isValid(): Boolean = ratingInputView.isValid

    override fun setReadOnlyMode(readOnlyMode: Boolean) {
        // Read-only mode disables the view.
        ratingInputView.isEnabled = !readOnlyMode
    }

    override fun doUpdateState() {
        // Nothing is written while no index is selected; for example, choosing index 3 saves the
        // integer 3 under this list item and keeps the returned UUID for the next change.
        ratingInputView.selectedIndex?.let { selectedIndex ->
            activeItemPropertyClientUuid = taskStateManager.addOrUpdateIntegerItemProperty(
                contentBlock,
                inputConfig,
                inputListItem.clientUuid!!,
                activeItemPropertyClientUuid,
                selectedIndex,
            )
        }
    }
}
