package health.mentalis.shared.notifications.data

class SynchronizationNotificationData : NotificationData() {

    /**
     * Plain sync uses 100, while finished and failed sync use 101 and 102.
     */
    override fun getId() = 100

    override fun getKey() = "NOTIFICATION_KEY_SYNCHRONIZATION"
}
