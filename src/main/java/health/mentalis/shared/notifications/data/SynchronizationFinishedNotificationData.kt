package health.mentalis.shared.notifications.data

class SynchronizationFinishedNotificationData : NotificationData() {

    /**
     * Finished sync uses 101, between the plain sync and failed sync ids.
     */
    override fun getId(): Int = 101

    override fun getKey() = "NOTIFICATION_KEY_SYNCHRONIZATION_FINISHED"

}
