package health.mentalis.shared.notifications.data

class AppointmentUpdatedNotificationData : NotificationData() {

    /**
     * Fixed id 610, between the created and deleted appointment ids.
     */
    override fun getId() = 610

    override fun getKey() = "NOTIFICATION_KEY_APPOINTMENT_UPDATED"
}
