package health.mentalis.android.components.chat.message.content

/**
 * This [ChatMessageContent] subtype represents a text message
 *
 * @property text the text of the message
 */
class ChatMessageTextContent(val text: String) : ChatMessageContent()
{

}
