/*
 * Describes the synchronization-failed notification: its integer id comes from NotificationIds and
 * its key is a constant string.
 */
package health.mentalis.shared.notifications.data

import health.mentalis.shared.notifications.NotificationIds

class SynchronizationFailedNotificationData : NotificationData() {

    override fun getId() = NotificationIds.NOTIFICATION_ID_SYNCHRONIZATION_FAILED

    override fun getKey() = "NOTIFICATION_KEY_SYNCHRONIZATION_FAILED"

}
