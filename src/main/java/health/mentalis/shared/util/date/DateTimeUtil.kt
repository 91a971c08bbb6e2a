/*
 * Declares date checks against the app's time-of-day switch and the device's today, plus day and
 * duration differences between timestamps.
 */
package health.mentalis.shared.util.date

import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.TimeSpan

interface DateTimeUtil {
    fun isTimestampAfterOrEqualToTimeOfDaySwitch(
        dateTimeTz: DateTimeTz
    ): Boolean

    fun isTimestampBeforeTimeOfDaySwitch(
        dateTimeTz: DateTimeTz
    ): Boolean

    fun isToday(
        dateTimeTz: DateTimeTz
    ): Boolean

    fun isTomorrow(
        dateTimeTz: DateTimeTz
    ): Boolean

    fun getDifferenceInDays(
        dateTimeTz1: DateTimeTz,
        dateTimeTz2: DateTimeTz
    ): Int

    fun getTimeSpan(
        from: DateTimeTz,
        to: DateTimeTz
    ): TimeSpan
}
