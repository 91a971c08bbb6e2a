package health.mentalis.android.ui

import android.os.Build
import android.widget.TimePicker

/**
 * Sets the hour and minute of a time picker reliably across different SDK versions.
 *
 * @param hour the active hour
 * @param minute the active minute
 */
fun TimePicker.setTimeWithCompatibilityCheck(
  hour: Int,
  minute: Int
) {
  when {
    // TimePicker.hour and minute exist only from API 23; older releases offer only currentHour and
    // currentMinute, which are deprecated from 23 on.
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
      this.hour = hour
      this.minute = minute
    }
    else -> {
      this.currentHour = hour
      this.currentMinute = minute
    }
  }
}

/**
 * Gets the hour of a time picker reliably across different SDK versions.
 */
val TimePicker.hourWithCompatibilityCheck: Int
  get() = when {
    // Same API 23 split as the setter.
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> hour
    else -> currentHour
  }

/**
 * Gets the minute of a time picker reliably across different SDK versions.
 */
val TimePicker.minuteWithCompatibilityCheck: Int
  get() = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> minute
    else -> currentMinute
  }

@JvmName("hourWithCompatibilityCheckOf") fun TimePicker.getHourWithCompatibilityCheck(): Int = hourWithCompatibilityCheck

@JvmName("minuteWithCompatibilityCheckOf") fun TimePicker.getMinuteWithCompatibilityCheck(): Int = minuteWithCompatibilityCheck
