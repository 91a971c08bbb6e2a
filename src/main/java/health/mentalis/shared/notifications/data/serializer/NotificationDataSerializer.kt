/*
 * Contract for turning NotificationData into a single string and rebuilding it from that string.
 */
package health.mentalis.shared.notifications.data.serializer

import health.mentalis.shared.notifications.data.NotificationData

interface NotificationDataSerializer {
    fun serializeNotificationData(notificationData: NotificationData): String
    fun deserializeNotificationData(data: String): NotificationData
}
