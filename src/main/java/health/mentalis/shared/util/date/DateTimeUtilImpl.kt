/*
 * Answers calendar questions about timestamps: position relative to a time-of-day switch read from
 * ApplicationUtil, today or tomorrow on the device, and day or time differences; day checks move
 * both sides to one offset and cut them to midnight first.
 */
package health.mentalis.shared.util.date

import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.TimeSpan
import com.soywiz.klock.days
import com.soywiz.klock.until

import health.mentalis.shared.util.application.ApplicationUtil
import health.mentalis.shared.util.servicelocator.ServiceLocator

internal class DateTimeUtilImpl(serviceLocator: ServiceLocator) : DateTimeUtil {
    private val applicationUtil: ApplicationUtil by serviceLocator.get(ApplicationUtil::class)

    override fun isTimestampAfterOrEqualToTimeOfDaySwitch(
        dateTimeTz: DateTimeTz
    ): Boolean {
        // Uses the wall-clock time in the timestamp's own offset; with a switch at 4:30, both 4:30
        // and 5:00 give true, while 4:29 gives false.
        val hours = dateTimeTz.hours
        val minutes = dateTimeTz.minutes
        val timeOfDaySwitchHours = applicationUtil.getTimeOfDaySwitchHours()
        val timeOfDaySwitchMinutes = applicationUtil.getTimeOfDaySwitchMinutes()

        return hours > timeOfDaySwitchHours ||
            (hours == timeOfDaySwitchHours && minutes >= timeOfDaySwitchMinutes)
    }

    override fun isTimestampBeforeTimeOfDaySwitch(
        dateTimeTz: DateTimeTz
    ): Boolean {
        val hours = dateTimeTz.hours
        val minutes = dateTimeTz.minutes
        val timeOfDaySwitchHours = applicationUtil.getTimeOfDaySwitchHours()
        val timeOfDaySwitchMinutes = applicationUtil.getTimeOfDaySwitchMinutes()

        // The exact complement of the check above for the same switch time, so 4:29 gives true and
        // 4:30 gives false.
        return hours < timeOfDaySwitchHours ||
            (hours == timeOfDaySwitchHours && minutes < timeOfDaySwitchMinutes)
    }

    override fun isToday(
        dateTimeTz: DateTimeTz
    ): Boolean {
        val now = DateTimeTz.nowLocal()
        return dateTimeTz
            .toOffset(now.offset)
            .withTimeSetToZero() == now.withTimeSetToZero()
    }

    override fun isTomorrow(
        dateTimeTz: DateTimeTz
    ): Boolean {
        val now = DateTimeTz.nowLocal()
        // Moving the timestamp's midnight back one day must land on today's midnight.
        return (dateTimeTz
            .toOffset(now.offset)
            .withTimeSetToZero() - 1.days) == now.withTimeSetToZero()
    }

    override fun getDifferenceInDays(
        dateTimeTz1: DateTimeTz,
        dateTimeTz2: DateTimeTz
    ): Int {
        val offset = dateTimeTz1.offset

        val startOfDay1 = dateTimeTz1.withTimeSetToZero()
        // Both days are cut in the first timestamp's offset, so 23:00 and 01:00 the next day
        // differ by 1, and the result is negative when the second day is earlier.
        val startOfDay2 = dateTimeTz2.toOffset(offset).withTimeSetToZero()

        return (startOfDay1.local until startOfDay2.local).duration.days.toInt()
    }

    override fun getTimeSpan(
        from: DateTimeTz,
        to: DateTimeTz
    ): TimeSpan {
        // Comparing UTC instants makes the offsets of the two timestamps irrelevant.
        return (from.utc until to.utc).duration
    }
}
