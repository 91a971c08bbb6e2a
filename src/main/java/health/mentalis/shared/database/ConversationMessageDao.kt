/*
 * Declares reads of chat messages (all, by uuid, the latest, the unread count for a conversation)
 * and bulk insertion of messages.
 */
package health.mentalis.shared.database

import health.mentalis.shared.model.database.ConversationMessage

interface ConversationMessageDao {
    fun getMessages(): List<ConversationMessage>
    fun insertConversationMessages(conversationMessages: List<ConversationMessage>)
    fun getConversationMessageByUuid(uuid: String): ConversationMessage?
    fun getNumberOfUnreadMessages(conversationUuid: String): Int
    fun getLatestMessage(): ConversationMessage?
}
