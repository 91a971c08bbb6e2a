/*
 * Drives a chat screen: it renders messages read from the local conversation DAO under day
 * separators, and keeps an unsent text draft and a per-conversation last-read message in app
 * preferences. create shows cached messages at once, then asks ChatMessageSync to fetch; the
 * result comes back through onChatMessageEvent, which renders again from the DAO. sendMessage
 * posts through ConversationsApi inside a background coroutine, switches to the UI context for
 * screen changes, and then starts another fetch. initializeExtras has to run before anything reads
 * the lateinit conversationUuid, or Kotlin throws.
 */
package health.mentalis.shared.components.chat

import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.days

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.database.ConversationMessageDao
import health.mentalis.shared.events.Event
import health.mentalis.shared.events.FetchDataEvent
import health.mentalis.shared.model.rest.ConversationMessageRestModel
import health.mentalis.shared.navigation.ComponentNavigationData
import health.mentalis.shared.rest.AppointmentsApi
import health.mentalis.shared.rest.ConversationsApi
import health.mentalis.shared.statistics.logger.CoachStatisticEventLogger
import health.mentalis.shared.sync.NetworkSyncDataResult
import health.mentalis.shared.sync.chat.ChatMessageFetchDataResult
import health.mentalis.shared.sync.chat.ChatMessageSync
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.coroutines.withUIContext
import health.mentalis.shared.util.date.withTimeSetToZero
import health.mentalis.shared.util.servicelocator.ServiceLocator

import kotlinx.coroutines.delay
import kotlinx.serialization.builtins.serializer

private const val PREF_KEY_UNSENT_MESSAGE_DRAFT = "chat_unsent_message_draft"
private const val PREF_KEY_WAS_OPEN_CHAT_FIRST_TIME_MESSAGE_OPENED_AT_LEAST_ONCE = "chat_was_opened_at_least_once"
/**
 * Holds a map from conversation UUID to the UUID of the newest message seen while that chat was
 * shown.
 */
private const val PREF_KEY_LAST_READ_MESSAGE = "chat_last_read_message"

class ChatPresenter(
    serviceLocator: ServiceLocator,
    screen: ChatScreen
) : BasePresenter<ChatScreen>(serviceLocator, screen) {

    companion object {
        val COMPONENT_IDENTIFIER = ComponentIdentifier("Chat")
        const val EXTRA_CONVERSATION_UUID = "EXTRA_CONVERSATION_UUID"

        const val DEFAULT_CONVERSATION_UUID = "default"
    }

    private val chatMessageSync: ChatMessageSync by serviceLocator.get(ChatMessageSync::class)
    private val appointmentsApi: AppointmentsApi by serviceLocator.get(AppointmentsApi::class)
    private val conversationsApi: ConversationsApi by serviceLocator.get(ConversationsApi::class)
    private val conversationMessageDao: ConversationMessageDao by serviceLocator.get(ConversationMessageDao::class)
    /**
     * Set only in initializeExtras from the navigation extras, and used as the key for sending and
     * for last-read tracking.
     */
    lateinit var conversationUuid : String

    override val statisticEventLogger = statisticEventLoggerFactory.createCoachStatisticEventLogger(CoachStatisticEventLogger.Component.ChatScreen)

    override val componentIdentifier: ComponentIdentifier get() = COMPONENT_IDENTIFIER

    override fun initializeExtras(componentNavigationData: ComponentNavigationData) {
        super.initializeExtras(componentNavigationData)
        conversationUuid = componentNavigationData.getStringNotNull(EXTRA_CONVERSATION_UUID)
    }

    override fun create() {
        super.create()

        notificationFactory.dismissNewConversationMessagesNotification()

        refreshViewAndDisplayMessages()

        background {
            // Cached messages are shown first, fresh ones are fetched shortly after.
            delay(100)
            refreshMessages()
        }
    }

    override fun show() {
        super.show()

        // Comparing with true treats both a missing value and false as not yet dismissed, so the
        // message keeps showing until onOpenChatFirstTimeMessageCloseClicked stores true.
        if (appPreferenceDao.getBoolean(PREF_KEY_WAS_OPEN_CHAT_FIRST_TIME_MESSAGE_OPENED_AT_LEAST_ONCE) != true) {
            screen.showOpenChatFirstTimeMessage()
        }
        // The draft stored by hide is restored here, which also recomputes the send button state.
        loadSavedMessage()
        updateLastMessageRead()
    }

    override fun hide() {
        super.hide()
        saveCurrentMessage()
    }

    fun getTextMessage(): String {
        // The predicate trims spaces and control characters at both ends, so "  hi\n" becomes
        // "hi", and text that is only whitespace becomes empty and leaves the send button
        // disabled.
        return screen.getTextMessage().trim { it <= ' ' }
    }

    fun setTextMessage(message: String) {
        screen.setTextMessage(message)
        checkSendButton()
    }

    fun setWritingLayoutEnabled(enabled: Boolean) {
        screen.setWritingLayoutEnabled(enabled)
        // Only enabling recomputes the send button from the current trimmed text.
        if(enabled) {
            checkSendButton()
        }
    }

    private fun saveCurrentMessage() {
        val message = getTextMessage()
        appPreferenceDao.putString(PREF_KEY_UNSENT_MESSAGE_DRAFT, message)
    }

    private fun loadSavedMessage() {
        val message = appPreferenceDao.getString(PREF_KEY_UNSENT_MESSAGE_DRAFT)

        setTextMessage(message ?: "")
    }

    private fun checkSendButton() {
        screen.setSendButtonEnabled(getTextMessage().isNotEmpty())
    }

    fun onTextChanged() {
        checkSendButton()
    }

    fun sendMessage() {
        background {
            try {
                // The text is captured before the input is disabled, so this exact string is what
                // gets sent.
                val textMessage = getTextMessage()

                withUIContext { setWritingLayoutEnabled(false) }

                val conversationMessage = ConversationMessageRestModel(
                    "",
                    textMessage,
                    DateTimeTz.nowLocal(),
                    userManager.getUserUuid(),
                    0
                )

                conversationsApi.addMessageToConversation(conversationUuid,conversationMessage)

                // The field is cleared only after the API call returns without throwing; the new
                // fetch makes the sent message appear through onChatMessageEvent.
                withUIContext { setTextMessage("") }
                refreshMessages()

            } catch (e: Exception) {
                // On any exception the text stays in the input so the user can retry.
                logger.w(e)
                withUIContext {
                    toaster.showToast(screen, stringResolver.get("CHAT_ERROR_SEND_MESSAGE"))
                }
            } finally {
                // The finally block runs on both paths: the input is enabled again and the draft
                // is saved, which stores an empty draft after success and keeps the unsent text
                // after a failure.
                withUIContext { setWritingLayoutEnabled(true) }
                saveCurrentMessage()
            }
        }
    }

    fun refreshMessages() {
        background {
            // The UserInitiated origin makes a failed fetch show an error toast in
            // onChatMessageEvent.
            chatMessageSync.fetchChatMessagesAndSendEvent(Event.Origin.UserInitiated)
        }
    }

    fun onChatMessageEvent(event: FetchDataEvent) {
        if (event.fetchDataResult is ChatMessageFetchDataResult) {
            // On success the list is rebuilt from the DAO, not from the event payload.
            if (event.fetchDataResult.result == NetworkSyncDataResult.Result.SUCCESS) {
                refreshViewAndDisplayMessages()

                // If we are already in the foreground, we update the lastMessageRead
                if (this.isViewInForeground) {
                    // The latest message counts as read only while the chat is visible; otherwise
                    // show records it later.
                    updateLastMessageRead()

                    screen.cancelEvent(event)
                }
            } else if (event.fetchDataResult.didFail() && event.origin == Event.Origin.UserInitiated) {
                toaster.showToast(screen, stringResolver.get("CHAT_ERROR_LOAD_MESSAGES"))
            }
        }
    }

    private fun updateLastMessageRead() {
        // With no stored message nothing is recorded.
        val latestMessage = conversationMessageDao.getLatestMessage() ?: return

        // The whole map is read, changed and written back, so entries for other conversations are
        // kept; a missing map starts empty.
        val map = appPreferenceDao.getMap(PREF_KEY_LAST_READ_MESSAGE, String.serializer(), String.serializer())?.toMutableMap() ?: mutableMapOf()
        map[conversationUuid] = latestMessage.uuid
        appPreferenceDao.putMap(PREF_KEY_LAST_READ_MESSAGE, map, String.serializer(), String.serializer())
    }

    private fun refreshViewAndDisplayMessages() {
        val messages = conversationMessageDao.getMessages()
        val userUuid = userManager.getUserUuid()

        // Each message is compared with the one before it in DAO order; the first has no previous
        // message, so it always gets a separator.
        val chatData = messages
                .mapIndexed { index, message ->
                    val previousMessage = if (index > 0) messages[index - 1] else null
                    ChatMessageData(
                            getMessageDateSeparatorText(message.sendTime, previousMessage?.sendTime),
                            dateFormatUtil.formatDateTimeTzInUserTimeZone(stringResolver.get("CHAT_MESSAGE_TIME_FORMAT"), message.sendTime),
                            message.text,
                            message.senderUuid == userUuid
                    )
                }

        screen.refreshMessages(chatData)
    }

    fun onOpenChatFirstTimeMessageCloseClicked() {
        // After this, show no longer displays the first-time message.
        appPreferenceDao.putBoolean(PREF_KEY_WAS_OPEN_CHAT_FIRST_TIME_MESSAGE_OPENED_AT_LEAST_ONCE, true)
    }

    private fun getMessageDateSeparatorText(currentMessageDateTimeTz: DateTimeTz, previousMessageDateTimeTz: DateTimeTz?): String? {
        val todayDateTimeTz = DateTimeTz.nowLocal()
        val offset = todayDateTimeTz.offset
        // Both times are moved to the device's current offset and cut to midnight, so messages on
        // the same local day compare equal. With an offset of +02:00, a message at 23:30 UTC on
        // one day becomes 01:30 the next day and is grouped with that day.
        val currentMessageDate = currentMessageDateTimeTz.toOffset(offset).withTimeSetToZero()
        val previousMessageDate = previousMessageDateTimeTz?.toOffset(offset)?.withTimeSetToZero()

        // A null result means no separator because the message falls on the same day as the
        // previous one.
        return if (previousMessageDate == null || currentMessageDate != previousMessageDate) {
            val today = todayDateTimeTz.withTimeSetToZero()
            // Yesterday is now minus one day, cut to midnight so it can be compared exactly with
            // currentMessageDate.
            val yesterday = (todayDateTimeTz - 1.days).withTimeSetToZero()
            // Today and yesterday get fixed labels; any other day is formatted with the separator
            // pattern.
            when (currentMessageDate) {
                today ->
                    stringResolver.get("CHAT_MESSAGE_DATE_SEPARATOR_TODAY")

                yesterday ->
                    stringResolver.get("CHAT_MESSAGE_DATE_SEPARATOR_YESTERDAY")

                else ->
                    dateFormatUtil.formatDateTimeTzInUserTimeZone(stringResolver.get("CHAT_MESSAGE_DATE_SEPARATOR_FORMAT"), currentMessageDate)

            }
        } else {
            null
        }
    }
}
