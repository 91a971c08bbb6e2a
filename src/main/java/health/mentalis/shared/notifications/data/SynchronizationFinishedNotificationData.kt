/*
 * Describes the synchronization-finished notification: its explicitly typed integer id comes from
 * NotificationIds and its key is a constant string.
 */
package health.mentalis.shared.notifications.data

import health.mentalis.shared.notifications.NotificationIds

class SynchronizationFinishedNotificationData : NotificationData() {

    override fun getId(): Int = NotificationIds.NOTIFICATION_ID_SYNCHRONIZATION_FINISHED

    override fun getKey() = "NOTIFICATION_KEY_SYNCHRONIZATION_FINISHED"

}
