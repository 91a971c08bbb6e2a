package health.mentalis.android.components.chat.message.content

import androidx.annotation.RawRes

/**
 * This [ChatMessageContent] subtype represents an audio message
 */
class ChatMessageAudioContent(@RawRes val resourceId: Int) : ChatMessageContent()
{

}
