package health.mentalis.android.views.timeslots

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.shared.model.TimeOfDay
import kotlinx.android.synthetic.main.view_time_slot_selection_daytime.view.*

/**
 * Time slot selection daytime.
 */
class TimeSlotSelectionDaytimeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), CustomView {
  private var onDaytimeClick: (() -> Unit)? = null
  // Starts as insertion-ordered, but becomes a sorted set after the first click.
  var selectedTimes: MutableSet<TimeOfDay> = LinkedHashSet()

  init {
    customViewUtil.initialize(this, R.layout.view_time_slot_selection_daytime, null, attrs, defStyleAttr, 0)
  }

  override fun initialize(typedArray: TypedArray?) {
    orientation = HORIZONTAL

    morningButton.setOnClickListener {
      // Toggles selection before notifying, so the listener reads the updated set.
      onClick(it, TimeOfDay.Morning)
      onDaytimeClick?.invoke()
    }
    noonButton.setOnClickListener {
      onClick(it, TimeOfDay.Noon)
      onDaytimeClick?.invoke()
    }
    eveningButton.setOnClickListener {
      onClick(it, TimeOfDay.Evening)
      onDaytimeClick?.invoke()
    }
  }

  /**
   * Listener for when a daytime button is pressed.
   *
   * @param view The view that was clicked.
   * @param timeOfDay Time of day of button.
   */
  private fun onClick(view: View, timeOfDay: TimeOfDay) {
    view.isSelected = !view.isSelected

    if (view.isSelected) {
      selectedTimes.add(timeOfDay)
    } else {
      selectedTimes.remove(timeOfDay)
    }
    // Replaces the set with a new instance sorted by TimeOfDay order, whatever the click order
    // was. Holders of the old reference stop seeing changes, so they must read this property
    // again.
    selectedTimes = selectedTimes.toSortedSet()
  }

  /**
   * Refreshes button highlighting based on the content of **selectedTimes**.
   */
  fun updateButtons() {
    // Only turns highlighting on and never clears it. Call reset first to drop stale selections.
    if (selectedTimes.contains(TimeOfDay.Morning)) {
      morningButton.isSelected = true
    }
    if (selectedTimes.contains(TimeOfDay.Noon)) {
      noonButton.isSelected = true
    }
    if (selectedTimes.contains(TimeOfDay.Evening)) {
      eveningButton.isSelected = true
    }
  }

  /**
   * Set listener for when daytime is clicked.
   *
   * @param listener Listener called once a daytime has been clicked.
   */
  fun setOnDaytimeClickListener(listener: () -> Unit) {
    onDaytimeClick = listener
  }

  /**
   * Resets buttons and internal states.
   */
  fun reset() {
    morningButton.isSelected = false
    noonButton.isSelected = false
    eveningButton.isSelected = false

    // Clears in place, so any other holder of this same set instance also sees it emptied.
    selectedTimes.clear()
  }

  /**
   * Disables all timeslots not selected.
   *
   * @param enabled Is the view enabled.
   */
  override fun setEnabled(enabled: Boolean) {
    // Selected buttons keep their enabled state, so the user can still deselect them while the
    // others are disabled.
    if (!morningButton.isSelected) {
      morningButton.isEnabled = enabled
    }
    if (!noonButton.isSelected) {
      noonButton.isEnabled = enabled
    }
    if (!eveningButton.isSelected) {
      eveningButton.isEnabled = enabled
    }
  }
}
