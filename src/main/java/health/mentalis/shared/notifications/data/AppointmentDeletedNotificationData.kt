package health.mentalis.shared.notifications.data

class AppointmentDeletedNotificationData : NotificationData() {
    /**
     * Fixed id 620, distinct from the created and updated appointment ids.
     */
    override fun getId() = 620

    override fun getKey() = "NOTIFICATION_KEY_APPOINTMENT_DELETED"
}
