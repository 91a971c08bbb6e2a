package health.mentalis.android.notification.scheduling.scheduler

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.soywiz.klock.DateTimeTz
import health.mentalis.android.notification.scheduling.ScheduledNotificationIntentConstants
import health.mentalis.android.notification.scheduling.ScheduledNotificationReceiver_
import health.mentalis.shared.notifications.data.NotificationData
import health.mentalis.shared.notifications.data.serializer.NotificationDataSerializer
import health.mentalis.shared.util.servicelocator.ServiceLocatorAware
import health.mentalis.shared.util.servicelocator.getValue
import health.mentalis.shared.util.servicelocator.getServiceLocator

/**
 * Schedules and cancels the AlarmManager alarms of local notifications. Each alarm broadcasts
 * to [ScheduledNotificationReceiver_] with the scheduled-notification action and the serialized
 * [NotificationData]; the request code identifies the alarm.
 */
object NotificationSchedulerHelper : ServiceLocatorAware {

    // Read on each use: the object outlives an Application (and its service locator) in one process of tests.
    private val context: Context
        get() = getServiceLocator().getValue()
    private val notificationDataSerializer: NotificationDataSerializer
        get() = getServiceLocator().getValue()

    private val alarmManager: AlarmManager
        get() = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /**
     * Cancels the alarm with this request code. The intent matches without extras, so the
     * notification data is not needed.
     */
    fun cancelScheduledNotification(requestCode: Int) {
        val pendingIntent = getPendingIntent(requestCode, null)
        alarmManager.cancel(pendingIntent)
        pendingIntent.cancel()
    }

    /**
     * Fires once at [dateTimeTz].
     */
    fun scheduleNotification(requestCode: Int, dateTimeTz: DateTimeTz, notificationData: NotificationData) {
        alarmManager.set(
            AlarmManager.RTC_WAKEUP,
            dateTimeTz.utc.unixMillisLong,
            getPendingIntent(requestCode, notificationData)
        )
    }

    /**
     * Fires first at [dateTimeTz], then every [intervalMillis].
     */
    fun scheduleRepeatingNotification(
        requestCode: Int,
        dateTimeTz: DateTimeTz,
        notificationData: NotificationData,
        intervalMillis: Long
    ) {
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            dateTimeTz.utc.unixMillisLong,
            intervalMillis,
            getPendingIntent(requestCode, notificationData)
        )
    }

    private fun getPendingIntent(requestCode: Int, notificationData: NotificationData?): PendingIntent {
        val intent = Intent(context, ScheduledNotificationReceiver_::class.java)
        intent.action = ScheduledNotificationIntentConstants.scheduledNotificationAction
        notificationData?.let {
            intent.putExtra(
                ScheduledNotificationIntentConstants.EXTRA_SCHEDULED_NOTIFICATION_DATA,
                notificationDataSerializer.serializeNotificationData(it)
            )
        }
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and replaces its extras.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
