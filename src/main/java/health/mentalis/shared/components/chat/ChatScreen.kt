/*
 * Declares the view calls for a chat screen: redrawing messages, toggling input controls and the
 * keyboard, showing a first-open notice, cancelling fetch events, and reading or setting the draft
 * text.
 */
package health.mentalis.shared.components.chat

import health.mentalis.shared.components.Screen
import health.mentalis.shared.events.FetchDataEvent

interface ChatScreen : Screen {
    fun refreshMessages(messages: List<ChatMessageData>)

    fun setSendButtonEnabled(enabled: Boolean)

    fun setWritingLayoutEnabled(enabled: Boolean)

    fun hideKeyboard()

    fun showOpenChatFirstTimeMessage()

    fun cancelEvent(e: FetchDataEvent)

    fun getTextMessage(): String

    fun setTextMessage(textMessage: String)
}
