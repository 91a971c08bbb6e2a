/*
 * Holds one chat entry's send time, content and sender id, and can be built directly from a stored
 * conversation message.
 */
package health.mentalis.android.components.chat.message

import com.soywiz.klock.DateTimeTz

import health.mentalis.android.components.chat.message.content.ChatMessageContent
import health.mentalis.android.components.chat.message.content.ChatMessageTextContent
import health.mentalis.shared.model.database.ConversationMessage

data class ChatMessage
(
        var sendTime: DateTimeTz,
        var content: ChatMessageContent,
        var senderUuid: String
)
{
    // A stored message always becomes text content here: its text is wrapped in
    // ChatMessageTextContent, keeping its send time and sender id.
    constructor(conversationMessage: ConversationMessage) : this(
            conversationMessage.sendTime,
            ChatMessageTextContent(conversationMessage.text),
            conversationMessage.senderUuid)
}
