/*
 * A LinearLayout that lets the user pick times of day for each weekday. It loads saved slots from
 * TrainingTimeSlotLogic into a per-day map and shows one TimeSlotSelectionItemView per weekday
 * through a list adapter. Each item reports edits through updateViewOnDaytimeChanged, which
 * rewrites that day's entry and calls updateView. updateView totals the selected times across all
 * days, toggles the bound items and the time indicator, and passes isValid to the selection
 * listener. save hands the map back to the logic object.
 */
package health.mentalis.android.views.timeslots

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.soywiz.klock.DayOfWeek
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.list.DefaultListAdapter
import health.mentalis.android.views.list.NonScrollingListView
import health.mentalis.android.views.list.buildAdapterCallback
import health.mentalis.shared.components.timeslot.TrainingTimeSlotLogic
import health.mentalis.shared.model.TimeOfDay

class TimeSlotSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), CustomView {
    /**
     * Property initializers above the init block run before it, so this and the fields below are
     * already set when initialize is called during construction.
     */
    private var timeSlotsLogic: TrainingTimeSlotLogic = TrainingTimeSlotLogic(serviceLocator)
    /**
     * Keyed by weekday; the total size of all value sets is what the min and max limits are
     * checked against.
     */
    private var selectedTimes: MutableMap<DayOfWeek, MutableSet<TimeOfDay>> = mutableMapOf()
    private lateinit var adapter: DefaultListAdapter<DayOfWeek>

    /**
     * With a maximum of 3 and a minimum of 2, a selection is valid only when 2 or 3 times are
     * chosen across the whole week.
     */
    private val maxSelectableTimeSlots: Int? = 3
    private val minSelectableTimeSlots: Int = 2

    // The time indicator is only shown while this is greater than zero
    internal var dayButtonVisibilityCounter: Int = 0

    // Enables or disables the day items depending on whether the maximum of selectable time slots is reached
    private val setEnabledDelegate = mutableListOf<(Boolean) -> Unit>()

    /**
     * Receives the result of isValid after every updateView call.
     */
    private var onSelectionChangedListener: ((isValid: Boolean) -> Unit)? = null

    init {
        customViewUtil.initialize(this, R.layout.view_time_slot_selection, null, attrs, defStyleAttr, 0)
    }

    /**
     * Each saved day's times are copied into a new mutable set so that later edits go into this
     * view's own map.
     */
    override fun initialize(typedArray: TypedArray?) {
        setOrientation(VERTICAL)

        // Initialize selected times map
        timeSlotsLogic.getTrainingTimeSlots()?.let { savedTrainingTimeSlots ->
            savedTrainingTimeSlots.map { savedTimeSlotsForDay ->
                selectedTimes[savedTimeSlotsForDay.key] =
                    savedTimeSlotsForDay.value.toMutableSet()
            }
        }

        val factory: () -> TimeSlotSelectionItemView = {
            TimeSlotSelectionItemView(context)
        }

        // During binding, each item gets its day's stored times, registers its setEnabled with
        // setEnabledDelegate so updateView can toggle it, and reports time changes back to this
        // view.
        adapter = DefaultListAdapter<DayOfWeek>(
            elements = timeSlotsLogic.getWeekDays(),
            createView = factory,
            onBindView = buildAdapterCallback<DayOfWeek, TimeSlotSelectionItemView>(
                onBindView = { view, _, day ->

                    if (selectedTimes.containsKey(day)) {
                        val selectedTimesForDay = selectedTimes[day]
                        view.selectedTimes = selectedTimesForDay ?: mutableSetOf()
                    }

                    val dayName = timeSlotsLogic.getNameForWeekDay(day, true)
                    view.bind(this, dayOfWeek = day, shortDayName = dayName)
                    setEnabledDelegate.add(view::setEnabled)

                    view.setOnDaytimeChangedListener(listener = {
                        updateViewOnDaytimeChanged(
                            view
                        )
                    })
                }
            )
        )
        findViewById<NonScrollingListView>(R.id.weekdayList).adapter = adapter
    }

    /**
     * Runs updateView once after inflation so the enabled state, the indicator and the listener
     * reflect the loaded selection.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        updateView()
    }

    /**
     * For example, one time on Monday and two on Friday give a sum of 3, which is valid; a fourth
     * time gives 4, which exceeds the maximum and is invalid.
     */
    fun isValid(): Boolean {
        var sum = 0
        selectedTimes.map { times ->
            sum += times.value.size
        }

        var isValid = sum >= minSelectableTimeSlots

        maxSelectableTimeSlots?.let {
            isValid = isValid && sum <= it
        }

        return isValid
    }

    fun setOnSelectionChangedListener(listener: (isValid: Boolean) -> Unit) {
        onSelectionChangedListener = listener
    }

    fun save() = timeSlotsLogic.updateTrainingTimeSlots(selectedTimes)

    /**
     * The day's entry is always dropped first. It is stored again only when the item has times and
     * its day button is selected, so deselecting the day clears it. dayOfWeek must already be set
     * by bind, or the !! throws.
     */
    internal fun updateViewOnDaytimeChanged(view: TimeSlotSelectionItemView) {
        val day = view.dayOfWeek
        if (selectedTimes.containsKey(day)) selectedTimes.remove(day)

        if (view.selectedTimes.size > 0 && view.findViewById<Button>(R.id.dayButton).isSelected) {
            selectedTimes[day!!] = view.selectedTimes
        }

        updateView()
    }

    private fun updateView() {


        var selectedTimesCount = 0
        selectedTimes.map { times ->
            selectedTimesCount += times.value.size
        }

        // The check uses >= rather than >, so reaching 3 selected times disables every registered
        // item and stops a fourth from being added.
        val isMaxSelectableItemsReached =
            maxSelectableTimeSlots != null && selectedTimesCount >= maxSelectableTimeSlots
        if (isMaxSelectableItemsReached) {
            setEnabledDelegate.map { setEnabled -> setEnabled(false) }
        } else {
            setEnabledDelegate.map { setEnabled -> setEnabled(true) }
        }


        if (dayButtonVisibilityCounter > 0) {
            findViewById<LinearLayout>(R.id.timeIndicator).visibility = View.VISIBLE
        } else {
            // INVISIBLE hides the indicator but keeps its space in the layout.
            findViewById<LinearLayout>(R.id.timeIndicator).visibility = View.INVISIBLE
        }

        onSelectionChangedListener?.invoke(isValid())
    }
}
