/*
 * Implements the Android hooks of the shared favorite-reminder scheduler by forwarding each cancel
 * and schedule request to NotificationSchedulerHelper with its requestCode unchanged. Scheduling
 * uses repeatWeekly to choose between a weekly repeating alarm and a single alarm.
 */
package health.mentalis.android.notification.scheduling.scheduler

import android.app.AlarmManager

import health.mentalis.shared.notifications.scheduling.AbstractFavoriteReminderNotificationScheduler
import health.mentalis.shared.util.servicelocator.ServiceLocator

class FavoriteReminderNotificationSchedulerImpl(serviceLocator: ServiceLocator)
    : AbstractFavoriteReminderNotificationScheduler(serviceLocator) {

    /**
     * This passes the same requestCode that scheduleNotification hands to the helper when it sets
     * the alarm.
     */
    override fun cancelScheduledNotification(requestCode: Int) {
        NotificationSchedulerHelper.cancelScheduledNotification(requestCode)
    }

    override fun scheduleNotification(
        requestCode: Int,
        scheduleNotificationData: ScheduleNotificationData
    ) {
        // repeatWeekly decides which of the helper's two entry points is called, and dateTimeTz
        // and notificationData are passed through in both.
        if (scheduleNotificationData.repeatWeekly) {
            // INTERVAL_DAY * 7 = 86,400,000 ms × 7 = 604,800,000 ms, one week.
            NotificationSchedulerHelper.scheduleRepeatingNotification(
                requestCode,
                scheduleNotificationData.dateTimeTz,
                scheduleNotificationData.notificationData,
                AlarmManager.INTERVAL_DAY * 7
            )
        } else {
            // Fire once
            NotificationSchedulerHelper.scheduleNotification(
                requestCode,
                scheduleNotificationData.dateTimeTz,
                scheduleNotificationData.notificationData
            )
        }
    }
}
