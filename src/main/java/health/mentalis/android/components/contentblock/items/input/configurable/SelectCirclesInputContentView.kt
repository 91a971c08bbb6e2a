/*
 * Shows circles at positions taken from another input content block and lets the participant
 * select some of them. Each circle's selected flag is stored as a boolean item property.
 * `initialize` must run first: it builds the child `SelectCirclesInputView` from the input list,
 * passes it the selection limits from the config and adds it. Validity is decided by the child
 * view. Every selection change calls `updateState`, and `doUpdateState` writes the flag of every
 * circle through `taskStateManager`, keeping the returned property id on each circle.
 */
package health.mentalis.android.components.contentblock.items.input.configurable

import android.content.Context
import android.util.AttributeSet
import health.mentalis.android.components.contentblock.items.input.ConfigurableInputContentBlockItemView
import health.mentalis.android.views.task.circle.AbstractCirclesView
import health.mentalis.android.views.task.circle.SelectCirclesInputView
import health.mentalis.shared.components.training.pages.TaskPageManager
import health.mentalis.shared.manager.trainings.TaskStateManager
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.SelectAsCirclesInputConfig
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.model.database.appcontent.list.participant.properties.BooleanParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.CoordinateParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.StringParticipantItemProperty

class SelectCirclesInputContentView : AbstractConfigurableInputContentBlockContentView {

    private lateinit var taskPageManager: TaskPageManager
    private lateinit var taskStateManager: TaskStateManager

    private lateinit var contentBlock: ConfigurableInputContentBlock
    private lateinit var inputConfig: SelectAsCirclesInputConfig
    private lateinit var inputListItems: List<ParticipantInputListItem>

    private lateinit var selectCirclesInputView: SelectCirclesInputView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun initialize(
        taskPageManager: TaskPageManager,
        taskStateManager: TaskStateManager,
        contentBlockItemView: ConfigurableInputContentBlockItemView,
        contentBlock: ConfigurableInputContentBlock,
        inputConfig: SelectAsCirclesInputConfig,
        inputListItems: List<ParticipantInputListItem>
    ) {
        // Circles may draw past this view's bounds and padding.
        clipChildren = false
        clipToPadding = false

        this.taskPageManager = taskPageManager
        this.taskStateManager = taskStateManager

        this.contentBlockItemView = contentBlockItemView
        this.contentBlock = contentBlock
        this.inputConfig = inputConfig
        this.inputListItems = inputListItems

        selectCirclesInputView = SelectCirclesInputView(context).apply {
            // Builds one circle per input list entry, in order. A missing string reference or a
            // missing entry client id fails here, as in the cast and `!!` below.
            circleData = inputListItems.map { inputListEntry ->
                val referenceItemProperty =
                    taskStateManager.getReferenceItemProperty<StringParticipantItemProperty>(
                        inputListEntry,
                        contentBlock
                    ) as StringParticipantItemProperty
                // The position is read from the coordinate property this entry holds for the
                // content block named by `coordinateInputInputContentBlockUuid`, not from this
                // block. It is forced with `!!`, so every entry must already have a coordinate
                // stored for that block before this view is initialized.
                val positionItemProperty =
                    (taskStateManager.getItemPropertyByInputContentBlock(
                        inputListEntry,
                        inputConfig.coordinateInputInputContentBlockUuid
                    ) as CoordinateParticipantItemProperty?)!!
                // The content property supplies only the id of an existing stored flag. The
                // content-or-prefill property supplies the initial selection, and a missing one
                // falls back to unselected.
                val contentItemProperty =
                    taskStateManager.getContentItemProperty(
                        inputListEntry,
                        contentBlock
                    ) as BooleanParticipantItemProperty?
                val contentOrPrefillItemProperty =
                    taskStateManager.getContentOrPrefillItemProperty(
                        inputListEntry,
                        contentBlock
                    ) as BooleanParticipantItemProperty?
                AbstractCirclesView.CircleData(
                    inputListEntry.clientUuid!!,
                    contentItemProperty?.clientUuid,
                    referenceItemProperty.string,
                    positionItemProperty.coordinate,
                    contentOrPrefillItemProperty?.boolean ?: false
                )
            }
            // The child view uses these bounds, and its `isValid` result is what this view
            // reports.
            minSelectableItems = inputConfig.minSelectableItems
            maxSelectableItems = inputConfig.maxSelectableItems
            // Both listener arguments are ignored. Any selection change saves the whole set.
            onSelectionChangedListener = { _, _ ->
                this@SelectCirclesInputContentView.updateState()
            }
        }
        addView(selectCirclesInputView)
    }

    /**
     * Valid only when the child view accepts the current selection, which involves the min and max
     * limits set above.
     */
    override fun isValid() = selectCirclesInputView.isValid()

    override fun setReadOnlyMode(readOnlyMode: Boolean) {
        // Read-only mode disables the child view, which blocks further selection changes.
        selectCirclesInputView.isEnabled = !readOnlyMode
    }

    override fun doUpdateState() {
        // Writes the selected flag for every circle, selected or not, so unselected circles are
        // also stored as false. The returned id replaces each circle's stored id, so a circle that
        // started with a null id passes the returned id on later saves.
        for (circleData in selectCirclesInputView.circleData) {
            circleData.itemPropertyClientUuid =
                taskStateManager.addOrUpdateBooleanItemProperty(
                    contentBlock,
                    inputConfig,
                    circleData.inputListItemClientUuid,
                    circleData.itemPropertyClientUuid,
                    circleData.selected
                )
        }
    }

}
