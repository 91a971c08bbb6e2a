/*
 * Defines the chat message fetch contract, either plain or together with an event tagged by its
 * origin.
 */
package health.mentalis.shared.sync.chat

import health.mentalis.shared.events.Event

interface ChatMessageSync {
    suspend fun fetchChatMessagesAndSendEvent(eventOrigin: Event.Origin): ChatMessageFetchDataResult
    suspend fun fetchChatMessages(): ChatMessageFetchDataResult
}
