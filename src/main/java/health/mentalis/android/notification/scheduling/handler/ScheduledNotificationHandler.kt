/*
 * Contract for handlers that receive deserialized notification data of one type and may show it.
 */
package health.mentalis.android.notification.scheduling.handler

import health.mentalis.shared.notifications.data.NotificationData

interface ScheduledNotificationHandler<in NotificationDataType : NotificationData> {

    fun onShowNotification(notificationData: NotificationDataType)
}
