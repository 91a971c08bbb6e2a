package health.mentalis.shared.notifications.data

class NewConversationMessagesNotificationData : NotificationData() {

    /**
     * Every instance reports id 500, with no conversation or message data attached.
     */
    override fun getId() = 500

    override fun getKey() = "NOTIFICATION_KEY_NEW_CONVERSATION_MESSAGES"
}
