/*
 * Android implementation of the shared training-time reminder scheduler, which forwards cancel and
 * schedule requests with their requestCode to NotificationSchedulerHelper. Every training-time
 * reminder becomes a weekly repeating alarm starting at dateTimeTz.
 */
package health.mentalis.android.notification.scheduling.scheduler

import android.app.AlarmManager

import health.mentalis.shared.notifications.scheduling.AbstractTrainingTimeReminderNotificationScheduler
import health.mentalis.shared.util.servicelocator.ServiceLocator

class TrainingTimeReminderNotificationSchedulerImpl(serviceLocator: ServiceLocator)
    : AbstractTrainingTimeReminderNotificationScheduler(serviceLocator) {

    override fun cancelScheduledNotification(requestCode: Int) {
        NotificationSchedulerHelper.cancelScheduledNotification(requestCode)
    }

    /**
     * Only dateTimeTz and notificationData are read from scheduleNotificationData, and the repeat
     * interval is fixed here rather than taken from the data.
     */
    override fun scheduleNotification(
        requestCode: Int,
        scheduleNotificationData: ScheduleNotificationData
    ) {
        // Always repeats weekly, with no one-shot branch: INTERVAL_DAY * 7 = 604,800,000 ms.
        NotificationSchedulerHelper.scheduleRepeatingNotification(
            requestCode,
            scheduleNotificationData.dateTimeTz,
            scheduleNotificationData.notificationData,
            AlarmManager.INTERVAL_DAY * 7
        )
    }
}
