package health.mentalis.shared.notifications.data

class NewFollowUpTreatmentNotificationData : NotificationData() {

    /**
     * Fixed id 700; the class has no content, so every instance is alike.
     */
    override fun getId() = 700

    override fun getKey() = "NOTIFICATION_KEY_NEW_FOLLOW_UP_TREATMENT"
}
