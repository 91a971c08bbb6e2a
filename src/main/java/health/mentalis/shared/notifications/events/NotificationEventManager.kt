package health.mentalis.shared.notifications.events

import health.mentalis.shared.notifications.data.NotificationData

/**
 * Manager for notification events.
 */
interface NotificationEventManager {

    /**
     * Method that is called when a notification is shown.
     *
     * @param notificationData data of the notification.
     */
    fun <NotificationDataType : NotificationData> onNotificationShown(notificationData: NotificationDataType)

    /**
     * Method that is called when a notification is clicked.
     *
     * @param notificationData data of the notification.
     */
    fun <NotificationDataType : NotificationData> onNotificationClicked(notificationData: NotificationDataType)

    /**
     * Method that is called when a notification is dismissed.
     *
     * @param notificationData data of the notification.
     */
    fun <NotificationDataType : NotificationData> onNotificationDismissed(notificationData: NotificationDataType)
}
