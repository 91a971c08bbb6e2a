package health.mentalis.android.notification.scheduling.scheduler

import android.app.AlarmManager

import health.mentalis.shared.notifications.data.NotificationData
import health.mentalis.shared.notifications.scheduling.AbstractTrainingTimeReminderNotificationScheduler
import health.mentalis.shared.util.servicelocator.ServiceLocator

class TrainingTimeReminderNotificationSchedulerImpl(serviceLocator: ServiceLocator)
    : AbstractTrainingTimeReminderNotificationScheduler(serviceLocator) {

    override fun cancelScheduledNotification(requestCode: Int) {
        NotificationSchedulerHelper.cancelScheduledNotification(requestCode)
    }

    override fun scheduleNotification(
        requestCode: Int,
        scheduleNotificationData: ScheduleNotificationData
    ) {
        // Always repeats weekly, with no one-shot branch: INTERVAL_DAY * 7 = 604,800,000 ms. The
        // cast throws ClassCastException if notificationData is not a NotificationData.
        NotificationSchedulerHelper.scheduleRepeatingNotification(
            requestCode,
            scheduleNotificationData.dateTimeTz,
            scheduleNotificationData.notificationData as NotificationData,
            AlarmManager.INTERVAL_DAY * 7
        )
    }
}
