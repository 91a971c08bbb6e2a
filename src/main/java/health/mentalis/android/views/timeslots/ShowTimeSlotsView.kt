/*
 * Lists saved training time slots, one row per day-and-time pair. The shared logic supplies slots
 * grouped by day, initialize flattens them into pairs, and the adapter builds an item view per
 * pair, labelled with day and time text from the same logic object.
 */
package health.mentalis.android.views.timeslots

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.LinearLayout
import com.soywiz.klock.DayOfWeek
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.list.DefaultListAdapter
import health.mentalis.android.views.list.buildAdapterCallback
import health.mentalis.shared.components.timeslot.TrainingTimeSlotLogic
import health.mentalis.shared.model.TimeOfDay
import kotlinx.android.synthetic.main.view_show_time_slots.view.*

/**
 * Show time slots.
 */
class ShowTimeSlotsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), CustomView {
  // Declared before the init block, so it already exists when that block runs.
  private val timeSlotsLogic = TrainingTimeSlotLogic(serviceLocator)

  private lateinit var adapter: DefaultListAdapter<Pair<DayOfWeek, TimeOfDay>>

  init {
    customViewUtil.initialize(this, R.layout.view_show_time_slots, null, attrs, defStyleAttr, 0)
  }

  override fun initialize(typedArray: TypedArray?) {
    orientation = VERTICAL

    // A day with Morning and Evening becomes two rows, (day, Morning) and (day, Evening); a null
    // result gives an empty list.
    adapter = DefaultListAdapter(timeSlotsLogic.getTrainingTimeSlots()?.flatMap { (x, y) -> y.map { x to it } } ?: emptyList(), createView = {
      ShowTimeSlotsItemView(context)
    }, onBindView = buildAdapterCallback { view: ShowTimeSlotsItemView, _: Int, element: Pair<DayOfWeek, TimeOfDay> ->
      view.bind(timeSlotsLogic.getNameForWeekDay(element.first), timeSlotsLogic.getTimeOfDayString(element.second))
    })
    selectedTimeSlotsList.adapter = adapter
  }
}
