/*
 * Describes the appointment-created notification: its integer id comes from NotificationIds and
 * its key is a constant string.
 */
package health.mentalis.shared.notifications.data

import health.mentalis.shared.notifications.NotificationIds

class AppointmentCreatedNotificationData : NotificationData() {
    override fun getId() = NotificationIds.NOTIFICATION_ID_APPOINTMENT_CREATED

    override fun getKey() = "NOTIFICATION_KEY_APPOINTMENT_CREATED"
}
