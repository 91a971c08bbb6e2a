/*
 * Schedules the single daily reminder under one fixed request code. Each update cancels that code.
 * Only when the user is logged in, onboarded and the reminder preference is true does it read the
 * stored hour and minute and schedule the next occurrence, which is at most one day ahead.
 * Subclasses supply the platform cancel and schedule calls.
 */
package health.mentalis.shared.notifications.scheduling

import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.days

import health.mentalis.shared.notifications.data.ReminderNotificationData
import health.mentalis.shared.notifications.data.content.ReminderNotificationContent
import health.mentalis.shared.util.date.LocalTime
import health.mentalis.shared.util.servicelocator.ServiceLocator

abstract class AbstractReminderNotificationScheduler(
    serviceLocator: ServiceLocator
) : AbstractNotificationScheduler(serviceLocator), ReminderNotificationScheduler {

    override fun updateReminderNotificationSchedule() {
        cancelSchedule()

        // A missing preference counts as off, because only an explicit true passes the comparison.
        if (userManager.isUserLoggedInAndOnboardingFinished() && appPreferenceDao.getBoolean("reminder_notification_active") == true) {
            updateSchedule()
        }
    }

    private fun cancelSchedule() {
        cancelScheduledNotification(REQUEST_CODE)
    }

    private fun updateSchedule() {
        val now = DateTimeTz.nowLocal()
        // A missing hour or minute falls back to 0, so a fully unset time schedules at midnight.
        val hour = appPreferenceDao.getInt("reminder_notification_hour") ?: 0
        val minute = appPreferenceDao.getInt("reminder_notification_minute") ?: 0
        val reminderTime = LocalTime(hour, minute)

        val content = ReminderNotificationContent(reminderTime)
        val notificationData = ReminderNotificationData(content)

        scheduleNotification(
            REQUEST_CODE,
            calculateNextDateTimeTzForScheduling(now, reminderTime, 1.days),
            notificationData
        )
    }

    protected abstract fun cancelScheduledNotification(requestCode: Int)

    protected abstract fun scheduleNotification(requestCode: Int, dateTimeTz: DateTimeTz, notificationData: ReminderNotificationData)

    companion object {
        private const val REQUEST_CODE = 100
    }
}
