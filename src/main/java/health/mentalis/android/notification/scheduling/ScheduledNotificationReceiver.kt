/*
 * Receives broadcasts, keeps only those with the scheduled-notification action, and deserializes
 * their JSON extra into NotificationData. It then passes the data to the handler registered under
 * the data's key. The serializer and the handler map are both created lazily, on the first
 * onReceive that reaches them, and each handler gets the same service locator. The receiver never
 * shows anything itself; each handler decides whether its notification appears.
 */
package health.mentalis.android.notification.scheduling

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import health.mentalis.android.notification.scheduling.handler.FavoriteReminderScheduledNotificationHandler
import health.mentalis.android.notification.scheduling.handler.ReminderScheduledNotificationHandler
import health.mentalis.android.notification.scheduling.handler.ScheduledNotificationHandler
import health.mentalis.android.notification.scheduling.handler.TrainingTimeReminderScheduledNotificationHandler
import health.mentalis.shared.notifications.data.NotificationData
import health.mentalis.shared.notifications.data.serializer.NotificationDataSerializer
import health.mentalis.shared.util.coroutines.CoroutineAware
import health.mentalis.shared.util.servicelocator.ServiceLocatorAware
import health.mentalis.shared.util.servicelocator.getServiceLocator

open class ScheduledNotificationReceiver : BroadcastReceiver(), ServiceLocatorAware, CoroutineAware {

    // Resolved on first use: the host may build the receiver before the Application has set up the service locator.
    private val notificationDataSerializer: NotificationDataSerializer by lazy { getServiceLocator().getValue(NotificationDataSerializer::class) }

    /**
     * Keys must equal the getKey() values of the matching NotificationData types; a key with no
     * entry makes getValue throw NoSuchElementException in onReceive.
     */
    private val handlerMap: Map<String, ScheduledNotificationHandler<*>> by lazy { mapOf<String, ScheduledNotificationHandler<*>>(
        "NOTIFICATION_KEY_REMINDER" to ReminderScheduledNotificationHandler(getServiceLocator()),
        "NOTIFICATION_KEY_TRAINING_TIME_REMINDER" to TrainingTimeReminderScheduledNotificationHandler(getServiceLocator()),
        "NOTIFICATION_KEY_FAVORITE_REMINDER" to FavoriteReminderScheduledNotificationHandler(getServiceLocator())
    ) }

    /**
     * The cast is unchecked, so a handler registered under another type's key goes unnoticed until
     * it receives the data.
     */
    private fun <NotificationDataType : NotificationData> getHandler(
        notificationData: NotificationDataType
    ): ScheduledNotificationHandler<NotificationDataType> =
        handlerMap.getValue(notificationData.getKey()) as ScheduledNotificationHandler<NotificationDataType>

    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with any other action are ignored.
        if (intent.action == ScheduledNotificationIntentConstants.scheduledNotificationAction) {
            // A matching intent must carry the JSON extra; if it is missing, the !! throws and the
            // broadcast fails.
            val notificationDataJson: String = intent.getStringExtra(ScheduledNotificationIntentConstants.EXTRA_SCHEDULED_NOTIFICATION_DATA)!!
            val notificationData = notificationDataSerializer.deserializeNotificationData(notificationDataJson)
            getHandler(notificationData).onShowNotification(notificationData)
        }
    }
}
