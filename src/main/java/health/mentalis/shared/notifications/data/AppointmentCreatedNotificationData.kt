package health.mentalis.shared.notifications.data

class AppointmentCreatedNotificationData : NotificationData() {
    /**
     * Created, updated and deleted appointments use the fixed ids 600, 610 and 620.
     */
    override fun getId() = 600

    override fun getKey() = "NOTIFICATION_KEY_APPOINTMENT_CREATED"
}
