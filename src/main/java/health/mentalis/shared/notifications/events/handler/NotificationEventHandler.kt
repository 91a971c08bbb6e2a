/*
 * Contract for reacting to a notification's three lifecycle events, each receiving the
 * notification's data typed per handler.
 */
package health.mentalis.shared.notifications.events.handler

import health.mentalis.shared.notifications.data.NotificationData

interface NotificationEventHandler<NotificationDataType : NotificationData> {

    fun onNotificationShown(notificationData: NotificationDataType)

    fun onNotificationClicked(notificationData: NotificationDataType)

    fun onNotificationDismissed(notificationData: NotificationDataType)

}
