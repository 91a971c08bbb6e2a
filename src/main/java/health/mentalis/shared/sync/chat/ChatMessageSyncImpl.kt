/*
 * Fetches new messages of the "default" conversation from the REST API, starting from the newest
 * locally stored message, stores them through the DAO and reports the outcome as a result code.
 * fetchChatMessages holds the file-level mutex around the work and turns connection failures into
 * NETWORK_ERROR and any other exception into UNEXPECTED_ERROR. fetchChatMessagesAndSendEvent
 * passes fetchChatMessages to the inherited fetchAndSendEvent.
 */
package health.mentalis.shared.sync.chat

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.ConversationMessageDao
import health.mentalis.shared.events.Event
import health.mentalis.shared.model.database.ConversationMessage
import health.mentalis.shared.rest.ConversationsApi
import health.mentalis.shared.rest.exceptions.ConnectionException
import health.mentalis.shared.sync.AbstractSync
import health.mentalis.shared.sync.NetworkSyncDataResult
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator
import kotlinx.coroutines.sync.withLock

class ChatMessageSyncImpl(serviceLocator: ServiceLocator) : AbstractSync(serviceLocator),
    ChatMessageSync {
    private val conversationsApi: ConversationsApi by serviceLocator.get()
    private val conversationMessageDao: ConversationMessageDao by serviceLocator.get()
    private val logger by serviceLocator.getLogger(this)

    override suspend fun fetchChatMessagesAndSendEvent(eventOrigin: Event.Origin): ChatMessageFetchDataResult {
        return super.fetchAndSendEvent(eventOrigin, ::fetchChatMessages)
    }

    override suspend fun fetchChatMessages(): ChatMessageFetchDataResult {
        // While the shared mutex is held, a second caller suspends until the first fetch returns,
        // so fetches through this method never overlap.
        CHAT_MESSAGE_SERVICE_LOCK.withLock {
            return try {
                doFetchChatMessages()
            } catch (e: ConnectionException) {
                logger.w("failed to fetch chat messages: network error", e)
                ChatMessageFetchDataResult(result = NetworkSyncDataResult.Result.NETWORK_ERROR)
            } catch (e: Exception) {
                logger.e("failed to fetch chat messages: unknown error", e)
                ChatMessageFetchDataResult(result = NetworkSyncDataResult.Result.UNEXPECTED_ERROR)
            }
        }
    }

    private suspend fun doFetchChatMessages(): ChatMessageFetchDataResult {
        // Without a logged-in, onboarded user, no request is made and the result reports no
        // changes.
        if (!userManager.isUserLoggedInAndOnboardingFinished()) {
            return ChatMessageFetchDataResult(result = NetworkSyncDataResult.Result.SUCCESS_BUT_NO_CHANGES)
        }

        val latestMessage = conversationMessageDao.getLatestMessage()
        // With an empty message table this is null, and the API call gets null as its anchor.
        val latestMessageUuid = latestMessage?.uuid

        val conversationMessages =
            conversationsApi.getMessagesOfConversation("default", latestMessageUuid)
                .map(::ConversationMessage)

        // Sender uuids are collected but not used further
        val uuids = conversationMessages.map { it.senderUuid }.distinct()

        conversationMessageDao.insertConversationMessages(conversationMessages)

        // The outcome depends only on how many messages the server returned: three gives SUCCESS,
        // zero gives SUCCESS_BUT_NO_CHANGES.
        return if (conversationMessages.isNotEmpty()) {
            ChatMessageFetchDataResult(result = NetworkSyncDataResult.Result.SUCCESS)
        } else {
            ChatMessageFetchDataResult(result = NetworkSyncDataResult.Result.SUCCESS_BUT_NO_CHANGES)
        }
    }
}
