/*
 * Describes the access-ending notification through a fixed integer id from NotificationIds and a
 * constant string key.
 */
package health.mentalis.shared.notifications.data

import health.mentalis.shared.notifications.NotificationIds

class AccessEndingNotificationData : NotificationData() {

    override fun getId() = NotificationIds.NOTIFICATION_ID_ACCESS_ENDING

    override fun getKey() = "NOTIFICATION_KEY_ACCESS_ENDING"
}
