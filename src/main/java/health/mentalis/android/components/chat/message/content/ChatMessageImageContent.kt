package health.mentalis.android.components.chat.message.content

import androidx.annotation.DrawableRes

/**
 * This [ChatMessageContent] subtype represents an image message
 *
 * @property resourceId the ID of the image resource
 */
class ChatMessageImageContent(@DrawableRes val resourceId: Int) : ChatMessageContent()
{

}
