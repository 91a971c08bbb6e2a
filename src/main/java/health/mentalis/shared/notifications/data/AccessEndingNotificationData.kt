package health.mentalis.shared.notifications.data

/**
 * Every instance returns id 200, since the class holds no content.
 */
class AccessEndingNotificationData : NotificationData() {

    override fun getId() = 200

    override fun getKey() = "NOTIFICATION_KEY_ACCESS_ENDING"
}
