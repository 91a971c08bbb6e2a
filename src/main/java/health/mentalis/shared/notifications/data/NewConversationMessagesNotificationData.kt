/*
 * Describes the new-conversation-messages notification: its integer id comes from NotificationIds
 * and its key is a constant string.
 */
package health.mentalis.shared.notifications.data

import health.mentalis.shared.notifications.NotificationIds

class NewConversationMessagesNotificationData : NotificationData() {

    override fun getId() = NotificationIds.NOTIFICATION_ID_NEW_CONVERSATION_MESSAGES

    override fun getKey() = "NOTIFICATION_KEY_NEW_CONVERSATION_MESSAGES"
}
