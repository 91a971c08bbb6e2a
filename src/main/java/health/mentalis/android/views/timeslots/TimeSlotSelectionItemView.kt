package health.mentalis.android.views.timeslots

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.soywiz.klock.DayOfWeek
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.shared.model.TimeOfDay
import kotlinx.android.synthetic.main.view_time_slot_selection_item.view.*

/**
 * Selected day with all its time slots.
 */
class TimeSlotSelectionItemView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), CustomView {
  var selectedTimes: MutableSet<TimeOfDay> = LinkedHashSet()
  var dayOfWeek: DayOfWeek? = null
  private var onDaytimeChangedListener: (() -> Unit)? = null

  init {
    customViewUtil.initialize(this, R.layout.view_time_slot_selection_item, null, attrs, defStyleAttr, 0)
  }

  /**
   * Bind to this view.
   *
   * @param selectionView The selection view this item is in.
   * @param dayOfWeek The day of the week represented by this view.
   * @param shortDayName The day-of-week's short name.
   */
  fun bind(selectionView: TimeSlotSelectionView, dayOfWeek: DayOfWeek, shortDayName: String) {
    this.dayOfWeek = dayOfWeek

    // Restores a pre-filled selection: it shows the time row and counts this day as open, matching
    // a manual select.
    if (selectedTimes.isNotEmpty()) {
      dayButton.isSelected = true
      dayTimeView.visibility = View.VISIBLE
      // Shares the same set instance until the daytime view replaces it on its next click.
      dayTimeView.selectedTimes = selectedTimes
      // Every increment here or on select is paired with the decrement on deselect.
      selectionView.dayButtonVisibilityCounter++
      dayTimeView.updateButtons()
    }

    dayButton.text = shortDayName
    dayButton.setOnClickListener {
      dayButton.isSelected = !dayButton.isSelected

      if (dayButton.isSelected) {
        dayTimeView.visibility = View.VISIBLE
        selectionView.dayButtonVisibilityCounter++
      } else {
        // Resets before hiding, so a deselected day ends with no times. This also empties the
        // shared set.
        dayTimeView.reset()
        dayTimeView.visibility = View.INVISIBLE
        selectionView.dayButtonVisibilityCounter--
      }

      updateSelectedTimes()
    }
    dayTimeView.setOnDaytimeClickListener {
      updateSelectedTimes()
    }
  }

  /**
   * Sets listener for a changed daytime.
   *
   * @param listener Listener called once time of day has been changed.
   */
  fun setOnDaytimeChangedListener(listener: () -> Unit) {
    onDaytimeChangedListener = listener
  }

  /**
   * Updates selected times.
   */
  fun updateSelectedTimes() {
    // Read again because the daytime view swaps in a new set on every click.
    selectedTimes = dayTimeView.selectedTimes
    onDaytimeChangedListener?.invoke()
  }

  /**
   * Disables all non-selected timeslots.
   *
   * @param enabled Is the view enabled.
   */
  override fun setEnabled(enabled: Boolean) {
    // A selected day stays enabled so it can be turned off. The time row always gets the flag.
    if (!dayButton.isSelected) {
      dayButton.isEnabled = enabled
    }
    dayTimeView.isEnabled = enabled
  }
}
