package health.mentalis.android.ui

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import health.mentalis.android.R
import health.mentalis.android.views.util.extensions.getChildren
import health.mentalis.android.views.util.graphics.getDp

/**
 * A composite control to be used as a time picker with weekday selection.
 */
open class ReminderTimePicker(
  context: Context,
  attributes: AttributeSet?
) : FrameLayout(
  context,
  attributes
) {
  /**
   * Whether the reminder should repeat weekly.
   */
  val repeatWeekly
    get() = findViewById<SwitchCompat>(R.id.repeatWeeklySwitch).isChecked

  /**
   * The currently selected hour.
   */
  val hour
    get() = findViewById<TimePicker>(R.id.timePicker).hourWithCompatibilityCheck

  /**
   * The currently selected minute.
   */
  val minute
    get() = findViewById<TimePicker>(R.id.timePicker).minuteWithCompatibilityCheck

  /**
   * Whether the reminder is active on Monday.
   */
  var activeOnMonday: Boolean = false
    /**
     * Only initialize and the day buttons' click handlers change these flags.
     */
    private set

  /**
   * Whether the reminder is active on Tuesday.
   */
  var activeOnTuesday: Boolean = false
    private set

  /**
   * Whether the reminder is active on Wednesday.
   */
  var activeOnWednesday: Boolean = false
    private set

  /**
   * Whether the reminder is active on Thursday.
   */
  var activeOnThursday: Boolean = false
    private set

  /**
   * Whether the reminder is active on Friday.
   */
  var activeOnFriday: Boolean = false
    private set

  /**
   * Whether the reminder is active on Saturday.
   */
  var activeOnSaturday: Boolean = false
    private set

  /**
   * Whether the reminder is active on Sunday.
   */
  var activeOnSunday: Boolean = false
    private set

  /**
   * @param hour the currently active hour
   * @param minute the currently active minute
   * @param activeOnMonday whether the reminder is active on Monday
   * @param activeOnTuesday whether the reminder is active on Tuesday
   * @param activeOnWednesday whether the reminder is active on Wednesday
   * @param activeOnThursday whether the reminder is active on Thursday
   * @param activeOnFriday whether the reminder is active on Friday
   * @param activeOnSaturday whether the reminder is active on Saturday
   * @param activeOnSunday whether the reminder is active on Sunday
   * @param repeatWeekly whether the reminder should repeat weekly
   */
  fun initialize(
    hour: Int,
    minute: Int,
    activeOnMonday: Boolean,
    activeOnTuesday: Boolean,
    activeOnWednesday: Boolean,
    activeOnThursday: Boolean,
    activeOnFriday: Boolean,
    activeOnSaturday: Boolean,
    activeOnSunday: Boolean,
    repeatWeekly: Boolean
  ) {
    // The flags must be set before the buttons are built below, because each button's initial
    // style is read from them.
    this.activeOnMonday = activeOnMonday
    this.activeOnTuesday = activeOnTuesday
    this.activeOnWednesday = activeOnWednesday
    this.activeOnThursday = activeOnThursday
    this.activeOnFriday = activeOnFriday
    this.activeOnSaturday = activeOnSaturday
    this.activeOnSunday = activeOnSunday

    findViewById<TimePicker>(R.id.timePicker).setTimeWithCompatibilityCheck(
      hour = hour,
      minute = minute
    )
    // Forces 24-hour display regardless of the device's locale setting.
    findViewById<TimePicker>(R.id.timePicker).setIs24HourView(true)
    findViewById<SwitchCompat>(R.id.repeatWeeklySwitch).isChecked =
      repeatWeekly

    // weekday selection
    (0..6).forEach { weekday ->
      val button = TextView(
        context
      )
      // A fixed 34 dp square, converted to pixels because layout params take pixel sizes.
      val buttonDimensions = 34.getDp().toInt()
      // LayoutParams here resolves to FrameLayout's, which matches the wrapper the button is
      // placed in below.
      button.layoutParams = LayoutParams(
        buttonDimensions,
        buttonDimensions
      ).apply {
        gravity = Gravity.CENTER
      }
      button.gravity = Gravity.CENTER
      button.background =
        ContextCompat.getDrawable(
          button.context,
          R.drawable.reminder_time_picker_day_button
        )
      // Index 0 is Monday through 6 for Sunday. getNameOfDay, isDaySelected and toggleDaySelected
      // share this mapping and throw outside 0 to 6.
      button.text = getNameOfDay(weekday)
      button.textAlignment = View.TEXT_ALIGNMENT_CENTER
      button.textSize = 12f

      button.setTextColor(
        ContextCompat.getColor(
          button.context,
          R.color.mt_black
        )
      )
      button.setTypeface(
        null,
        Typeface.BOLD
      )

      // When the day starts selected, this overrides the default colour and background set above.
      setSelectedStyle(
        button,
        isDaySelected(weekday)
      )

      // The flag is toggled first and the button is then restyled from the new value, so the look
      // follows the stored state.
      button.setOnClickListener {
        toggleDaySelected(weekday)
        setSelectedStyle(
          button,
          isDaySelected(weekday)
        )
      }

      val buttonContainer = FrameLayout(
        context
      )
      // Zero width with weight 1 splits the row into seven equal cells, and the button keeps its
      // fixed size inside each one.
      buttonContainer.layoutParams = LinearLayout.LayoutParams(
        0,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        1f
      )
      buttonContainer.foregroundGravity = Gravity.CENTER
      buttonContainer.addView(
        button
      )

      // Buttons are appended without clearing the row, so each further call to initialize adds
      // another seven.
      findViewById<LinearLayout>(R.id.weekButtonsContainer).addView(
        buttonContainer
      )
    }
  }

  /**
   * Changes a button style based on the selection state.
   *
   * @param button the button to be styled
   * @param selected whether the button is selected
   */
  private fun setSelectedStyle(
    button: TextView,
    selected: Boolean
  ) {
    when {
      // Unselected days revert to the same black text and background that initialize applies
      // before styling.
      selected -> {
        button.setTextColor(
          ContextCompat.getColor(
            button.context,
            R.color.mt_white
          )
        )
        button.background =
          ContextCompat.getDrawable(
            button.context,
            R.drawable.reminder_time_picker_day_button_selected
          )
      }
      else -> {
        button.setTextColor(
          ContextCompat.getColor(
            button.context,
            R.color.mt_black
          )
        )
        button.background =
          ContextCompat.getDrawable(
            button.context,
            R.drawable.reminder_time_picker_day_button
          )
      }
    }
  }

  /**
   * Sets the enabled state for all buttons, switches and time picker
   *
   * @param enabled whether the control should be enabled
   */
  override fun setEnabled(
    enabled: Boolean
  ) {
    super.setEnabled(enabled)

    // The direct children of the row are the FrameLayout wrappers added in initialize, not the day
    // TextViews themselves.
    findViewById<LinearLayout>(R.id.weekButtonsContainer)
      .getChildren<View>()
      .forEach { view ->
        view.isEnabled = enabled
        (view as? ViewGroup)?.getChildAt(0)?.isEnabled = enabled
      }
    findViewById<TimePicker>(R.id.timePicker).isEnabled = enabled
    findViewById<SwitchCompat>(R.id.repeatWeeklySwitch).isEnabled = enabled
  }

  /**
   * Gets the display name for a weekday number.
   *
   * @param weekday (0 = Monday, 1 = Tuesday, ...)
   */
  private fun getNameOfDay(
    weekday: Int
  ) = context.getString(
    when (weekday) {
      0 -> R.string.reminder_time_picker_repeat_monday
      1 -> R.string.reminder_time_picker_repeat_tuesday
      2 -> R.string.reminder_time_picker_repeat_wednesday
      3 -> R.string.reminder_time_picker_repeat_thursday
      4 -> R.string.reminder_time_picker_repeat_friday
      5 -> R.string.reminder_time_picker_repeat_saturday
      6 -> R.string.reminder_time_picker_repeat_sunday
      else -> throw RuntimeException(
        "unknown weekday '$weekday'"
      )
    }
  )

  /**
   * Gets whether a particular weekday is selected.
   *
   * @param weekday (0 = Monday, 1 = Tuesday, ...)
   */
  private fun isDaySelected(
    weekday: Int
  ) = when (weekday) {
    0 -> activeOnMonday
    1 -> activeOnTuesday
    2 -> activeOnWednesday
    3 -> activeOnThursday
    4 -> activeOnFriday
    5 -> activeOnSaturday
    6 -> activeOnSunday
    else -> throw RuntimeException(
      "unknown weekday '$weekday'"
    )
  }

  /**
   * Toggles the status of a weekday.
   *
   * @param weekday (0 = Monday, 1 = Tuesday, ...)
   */
  private fun toggleDaySelected(
    weekday: Int
  ) {
    // Changes only the stored flag; the caller restyles the button afterwards.
    when (weekday) {
      0 -> activeOnMonday = !activeOnMonday
      1 -> activeOnTuesday = !activeOnTuesday
      2 -> activeOnWednesday = !activeOnWednesday
      3 -> activeOnThursday = !activeOnThursday
      4 -> activeOnFriday = !activeOnFriday
      5 -> activeOnSaturday = !activeOnSaturday
      6 -> activeOnSunday = !activeOnSunday
      else -> throw RuntimeException(
        "unknown weekday '$weekday'"
      )
    }
  }
}
