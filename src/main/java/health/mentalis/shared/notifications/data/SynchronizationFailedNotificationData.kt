package health.mentalis.shared.notifications.data

class SynchronizationFailedNotificationData : NotificationData() {

    /**
     * Failed sync uses 102, next to 100 and 101 of the other sync notifications.
     */
    override fun getId() = 102

    override fun getKey() = "NOTIFICATION_KEY_SYNCHRONIZATION_FAILED"

}
