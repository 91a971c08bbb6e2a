/*
 * Android implementation of the shared reminder scheduler: cancelling and scheduling are both
 * forwarded to NotificationSchedulerHelper under the caller's requestCode, and every reminder is
 * scheduled as a daily repeating alarm starting at the given dateTimeTz.
 */
package health.mentalis.android.notification.scheduling.scheduler

import android.app.AlarmManager

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.notifications.data.ReminderNotificationData
import health.mentalis.shared.notifications.scheduling.AbstractReminderNotificationScheduler
import health.mentalis.shared.util.servicelocator.ServiceLocator

class ReminderNotificationSchedulerImpl(serviceLocator: ServiceLocator)
    : AbstractReminderNotificationScheduler(serviceLocator) {

    override fun cancelScheduledNotification(requestCode: Int) {
        NotificationSchedulerHelper.cancelScheduledNotification(requestCode)
    }

    /**
     * Unlike the other schedulers in this package, this one receives the time and data as separate
     * parameters rather than wrapped in ScheduleNotificationData.
     */
    override fun scheduleNotification(
        requestCode: Int,
        dateTimeTz: DateTimeTz,
        notificationData: ReminderNotificationData
    ) {
        // Always repeats daily, with no one-shot branch: INTERVAL_DAY is 86,400,000 ms.
        NotificationSchedulerHelper.scheduleRepeatingNotification(
            requestCode,
            dateTimeTz,
            notificationData,
            AlarmManager.INTERVAL_DAY
        )
    }
}
