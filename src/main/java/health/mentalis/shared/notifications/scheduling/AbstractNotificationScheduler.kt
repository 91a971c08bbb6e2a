/*
 * Shared base for notification schedulers. It exposes injected user, config, preference and
 * weekday helpers, and computes the next local time at which a notification should fire. The
 * calculation puts the requested time of day on the requested weekday, counted forward from today
 * through the order of the weekday list. If that moment has already passed, it adds one interval.
 */
package health.mentalis.shared.notifications.scheduling

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTime
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.DayOfWeek
import com.soywiz.klock.TimeSpan
import com.soywiz.klock.days

import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.manager.user.UserManager
import health.mentalis.shared.util.config.AppConfig
import health.mentalis.shared.util.date.DayOfWeekUtil
import health.mentalis.shared.util.date.LocalTime
import health.mentalis.shared.util.servicelocator.ServiceLocator

abstract class AbstractNotificationScheduler(serviceLocator: ServiceLocator) {

    protected val userManager: UserManager by serviceLocator.get()
    protected val appConfig: AppConfig by serviceLocator.get()
    protected val appPreferenceDao: AppPreferenceDao by serviceLocator.get()
    protected val dayOfWeekUtil: DayOfWeekUtil by serviceLocator.get()

    fun calculateNextDateTimeTzForScheduling(
        now: DateTimeTz,
        notificationTime: LocalTime,
        interval: TimeSpan
    ): DateTimeTz {
        // Uses today's weekday, so only the time of day and the interval decide the result.
        return calculateNextDateTimeTzForScheduling(now, now.local.dayOfWeek, notificationTime, interval)
    }

    fun calculateNextDateTimeTzForScheduling(
        now: DateTimeTz,
        dayOfWeek: DayOfWeek,
        notificationTime: LocalTime,
        interval: TimeSpan
    ): DateTimeTz {
        val weekDays = dayOfWeekUtil.weekDays

        val nextScheduledDateTime = now.local.let {
            DateTime(it.year, it.month, it.dayOfMonth, notificationTime.hour, notificationTime.minute, 0, 0)
        }

        // Adding a week before the modulo keeps the difference in 0..6. For example, today at
        // index 5 and a target at index 1 gives (1 - 5 + 7) % 7 = 4 days ahead.
        val dayDifference = (
            weekDays.indexOf(dayOfWeek) -
                weekDays.indexOf(now.local.dayOfWeek) + DayOfWeekUtil.NUMBER_OF_DAYS_PER_WEEK
            ) % DayOfWeekUtil.NUMBER_OF_DAYS_PER_WEEK
        val nextScheduled = DateTimeTz.local(nextScheduledDateTime + dayDifference.days, now.offset)
        // Only a moment strictly in the past is pushed forward; a time equal to now is returned
        // unchanged.
        return if (nextScheduled < now) {
            nextScheduled + interval
        } else {
            nextScheduled
        }
    }
}
