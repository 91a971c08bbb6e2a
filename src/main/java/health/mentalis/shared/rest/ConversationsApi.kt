/*
 * Suspending calls on a conversation identified by uuid: one reads its messages, given a last
 * known message uuid or null, and one adds a new message to it.
 */
package health.mentalis.shared.rest

import health.mentalis.shared.model.rest.ConversationMessageRestModel

interface ConversationsApi {

    suspend fun getMessagesOfConversation(conversationUuid: String, lastConversationMessageUuid: String?): List<ConversationMessageRestModel>

    suspend fun addMessageToConversation(conversationUuid: String, conversationMessageRestModel: ConversationMessageRestModel)

}
