/*
 * Shows draggable circles, one per participant input list item, and stores each circle's mapped
 * position in the task state as a coordinate item property. `initialize` must run before anything
 * else: it stores the managers and config, builds the child `MoveCirclesInputView` and adds it to
 * this view. Each circle is seeded with the label from its reference property, the id of any
 * stored content property and a starting coordinate from content or prefill. Every position change
 * calls `updateState`, and `doUpdateState` saves all circles through `taskStateManager`, keeping
 * the returned property id on each circle.
 */
package health.mentalis.android.components.contentblock.items.input.configurable

import android.content.Context
import android.util.AttributeSet
import health.mentalis.android.components.contentblock.items.input.ConfigurableInputContentBlockItemView
import health.mentalis.android.views.task.circle.AbstractCirclesView
import health.mentalis.android.views.task.circle.MoveCirclesInputView
import health.mentalis.shared.components.training.pages.TaskPageManager
import health.mentalis.shared.manager.trainings.TaskStateManager
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.PositionAsCirclesInputConfig
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.model.database.appcontent.list.participant.properties.CoordinateParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.list.participant.properties.StringParticipantItemProperty

class MoveCirclesInputContentView : AbstractConfigurableInputContentBlockContentView {

    private lateinit var taskPageManager: TaskPageManager
    private lateinit var taskStateManager: TaskStateManager

    private lateinit var contentBlock: ConfigurableInputContentBlock
    private lateinit var inputConfig: PositionAsCirclesInputConfig
    private lateinit var inputListItems: List<ParticipantInputListItem>

    private lateinit var moveCirclesInputView: MoveCirclesInputView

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
        inputConfig: PositionAsCirclesInputConfig,
        inputListItems: List<ParticipantInputListItem>
    ) {
        // Children are not clipped to this view's bounds or padding, so circles may draw past its
        // edges.
        clipChildren = false
        clipToPadding = false

        this.taskPageManager = taskPageManager
        this.taskStateManager = taskStateManager

        this.contentBlockItemView = contentBlockItemView
        this.contentBlock = contentBlock
        this.inputConfig = inputConfig
        this.inputListItems = inputListItems

        moveCirclesInputView = MoveCirclesInputView(context).apply {
            // Builds one `CircleData` per input list entry, in list order. The reference property
            // is cast to a non-null type and `clientUuid` is forced with `!!`, so an entry without
            // a string reference or without a client id fails here.
            circleData = inputListItems.map { inputListEntry ->
                val referenceItemProperty =
                    taskStateManager.getReferenceItemProperty<StringParticipantItemProperty>(
                        inputListEntry,
                        contentBlock
                    ) as StringParticipantItemProperty
                // The content property supplies only the id of an already stored value, or null if
                // none exists yet. The content-or-prefill property supplies the starting
                // coordinate. If both are null, the circle gets a null coordinate and a null
                // property id.
                val contentItemProperty =
                    taskStateManager.getContentItemProperty(
                        inputListEntry,
                        contentBlock
                    ) as CoordinateParticipantItemProperty?
                val contentOrPrefillItemProperty =
                    taskStateManager.getContentOrPrefillItemProperty(
                        inputListEntry,
                        contentBlock
                    ) as CoordinateParticipantItemProperty?
                AbstractCirclesView.CircleData(
                    inputListEntry.clientUuid!!,
                    contentItemProperty?.clientUuid,
                    referenceItemProperty.string,
                    contentOrPrefillItemProperty?.coordinate,
                    false
                )
            }
            // Every position change from the child view triggers a state update.
            onPositionChangedListener = {
                this@MoveCirclesInputContentView.updateState()
            }
        }
        addView(moveCirclesInputView)
    }

    /**
     * Any arrangement is accepted, so no circle has to be moved.
     */
    override fun isValid() = true

    override fun setReadOnlyMode(readOnlyMode: Boolean) {
        // Read-only mode is applied by disabling the child view.
        moveCirclesInputView.isEnabled = !readOnlyMode
    }

    override fun doUpdateState() {
        // Saves every circle, not only the one that moved. `positionMapped` is forced with `!!`,
        // so each circle must have a mapped position by the time this runs. The returned id is
        // written back onto the circle, so a circle that started with a null id passes the
        // returned id on later saves.
        for (circleData in moveCirclesInputView.circleData) {
            circleData.itemPropertyClientUuid =
                taskStateManager.addOrUpdateCoordinateItemProperty(
                    contentBlock,
                    inputConfig,
                    circleData.inputListItemClientUuid,
                    circleData.itemPropertyClientUuid,
                    circleData.positionMapped!!
                )
        }
    }

}
