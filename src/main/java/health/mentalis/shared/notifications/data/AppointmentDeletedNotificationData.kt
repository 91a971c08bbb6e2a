/*
 * Describes the appointment-deleted notification: its integer id comes from NotificationIds and
 * its key is a constant string.
 */
package health.mentalis.shared.notifications.data

import health.mentalis.shared.notifications.NotificationIds

class AppointmentDeletedNotificationData : NotificationData() {
    override fun getId() = NotificationIds.NOTIFICATION_ID_APPOINTMENT_DELETED

    override fun getKey() = "NOTIFICATION_KEY_APPOINTMENT_DELETED"
}
