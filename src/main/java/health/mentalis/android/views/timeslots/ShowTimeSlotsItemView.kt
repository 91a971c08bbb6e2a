package health.mentalis.android.views.timeslots

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import kotlinx.android.synthetic.main.view_show_time_slots_item.view.*

/**
 * Time slot.
 */
class ShowTimeSlotsItemView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), CustomView {
  init {
    // Inflates the item layout into this view, so the synthetic timeSlotText exists before bind is
    // called.
    customViewUtil.initialize(this, R.layout.view_show_time_slots_item, null, attrs, defStyleAttr, 0)
  }

  /**
   * Bind to this view.
   *
   * @param dayOfWeekString Day of week to bind to.
   * @param timeOfDayString Time of day to bind to.
   */
  fun bind(dayOfWeekString: String, timeOfDayString: String) {
    // Day is passed before time, and this order must match the placeholders in the string
    // resource.
    timeSlotText.text = context.getString(R.string.show_time_slots_item_label, dayOfWeekString, timeOfDayString)
  }
}
