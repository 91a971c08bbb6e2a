/*
 * Shows a slider inside an input card and saves each slider change into the task state as an
 * integer property of one participant list item. initialize must run before any other member,
 * since it sets the lateinit fields and builds the slider. It seeds the slider from a saved or
 * prefill value and connects value changes to updateState. doUpdateState passes the current slider
 * value to the TaskStateManager and keeps the client UUID it returns, so later changes update that
 * property instead of adding another.
 */
package health.mentalis.android.components.contentblock.items.input.configurable.carditem.input

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import health.mentalis.android.components.contentblock.items.input.ConfigurableInputContentBlockItemView
import health.mentalis.android.views.task.slider.SliderInputView
import health.mentalis.shared.manager.trainings.TaskStateManager
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.SliderInputConfig
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.model.database.appcontent.list.participant.properties.IntegerParticipantItemProperty

class SliderInputCardItemView : AbstractInputCardItemView {
    private lateinit var taskStateManager: TaskStateManager
    private lateinit var contentBlock: ConfigurableInputContentBlock
    private lateinit var inputConfig: SliderInputConfig
    private lateinit var inputListItem: ParticipantInputListItem
    /**
     * Null until a property exists for this item; set from the saved property in initialize and
     * then from each addOrUpdateIntegerItemProperty result.
     */
    private var activeItemPropertyClientUuid: String? = null
    private lateinit var sliderInputView: SliderInputView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun initialize(
        taskStateManager: TaskStateManager,
        contentBlockItemView: ConfigurableInputContentBlockItemView,
        contentBlock: ConfigurableInputContentBlock,
        inputConfig: SliderInputConfig,
        inputListItem: ParticipantInputListItem
    ) {
        // Turned off so the slider can draw past this view's padding and bounds without being cut
        // off.
        this.clipToPadding = false
        this.clipChildren = false

        this.taskStateManager = taskStateManager
        this.contentBlockItemView = contentBlockItemView
        this.contentBlock = contentBlock
        this.inputConfig = inputConfig
        this.inputListItem = inputListItem
        // A stored property of any type other than IntegerParticipantItemProperty makes these
        // casts throw; null passes through.
        val itemProperty =
            taskStateManager.getContentItemProperty(inputListItem, contentBlock) as IntegerParticipantItemProperty?
        val prefillProperty =
            taskStateManager.getContentOrPrefillItemProperty(inputListItem, contentBlock) as IntegerParticipantItemProperty?
        activeItemPropertyClientUuid = itemProperty?.clientUuid

        sliderInputView = SliderInputView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )

            setLabels(inputConfig.labels)
            setMinMaxValue(inputConfig.minValue, inputConfig.maxValue)
            showSelectedValue = inputConfig.showSelectedValue
            // With no saved or prefill value the slider falls back to setSliderValueToMean.
            if (prefillProperty != null) {
                setSliderValue(prefillProperty.integer)
            } else {
                setSliderValueToMean()
            }
            setOnValueChangedListener {
                updateState()
            }
        }
        addView(sliderInputView)
    }

    /**
     * Any slider position counts as a valid answer.
     */
    override fun isValid(): Boolean = true

    override fun setReadOnlyMode(readOnlyMode: Boolean) {
        sliderInputView.isEnabled = !readOnlyMode
    }

    /**
     * The clientUuid!! throws if the list item has no client UUID.
     */
    override fun doUpdateState() {
        // add or update provided value
        activeItemPropertyClientUuid = taskStateManager.addOrUpdateIntegerItemProperty(
            contentBlock, inputConfig, inputListItem.clientUuid!!, activeItemPropertyClientUuid,
            sliderInputView.sliderValue
        )
    }

}
