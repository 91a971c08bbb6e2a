package health.mentalis.android.components.chat.message.content

/**
 * This class describes the content of a chat message.
 */
open class ChatMessageContent
{

}
