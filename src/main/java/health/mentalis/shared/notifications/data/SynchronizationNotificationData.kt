/*
 * Describes the ongoing synchronization notification: its integer id comes from NotificationIds
 * and its key is a constant string.
 */
package health.mentalis.shared.notifications.data

import health.mentalis.shared.notifications.NotificationIds

class SynchronizationNotificationData : NotificationData() {

    override fun getId() = NotificationIds.NOTIFICATION_ID_SYNCHRONIZATION

    override fun getKey() = "NOTIFICATION_KEY_SYNCHRONIZATION"
}
