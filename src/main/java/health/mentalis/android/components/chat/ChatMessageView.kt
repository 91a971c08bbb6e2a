/*
 * Draws one chat message row for the list adapter. Each bind shows or hides a date separator,
 * mirrors the row for the logged-in user's messages versus others by swapping which spacer is
 * visible, the side of a 40 dp margin, the gravity and the card and time colours, then sets the
 * time and text. Child views are looked up by id on every access.
 */
package health.mentalis.android.components.chat

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import health.mentalis.android.R
import health.mentalis.android.util.GraphicUtils
import health.mentalis.shared.components.chat.ChatMessageData
import org.androidannotations.annotations.EViewGroup

@EViewGroup(R.layout.chat_message)
open class ChatMessageView : FrameLayout {
    constructor(context: Context) : super(context)

    /**
     * Rows are recycled, so every branch sets each property it touches; a missing reset would
     * leave the previous message's look on the row.
     */
    fun bind(chatMessage: ChatMessageData) {
        if (chatMessage.dateSeparator != null) {
            messageDateSeparator.visibility = View.VISIBLE
            messageDateSeparatorText.text = chatMessage.dateSeparator
        } else {
            messageDateSeparator.visibility = View.GONE
        }

        if (chatMessage.senderIsLoggedInUser) {
            spacingLeftFiller.visibility = View.VISIBLE
            spacingRightFiller.visibility = View.GONE

            (messageContainer.layoutParams as LinearLayout.LayoutParams).apply {
                // Own messages keep a 40 dp gap on the left and sit at the end side.
                setMargins(GraphicUtils.convDpToPx(context, 40), 0, 0, 0)
                gravity = Gravity.END
            }.also {
                messageContainer.layoutParams = it
            }

            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.very_light_blue))
            messageTimeText.setTextColor(ContextCompat.getColor(context, R.color.warm_blue_50))
        } else {
            spacingLeftFiller.visibility = View.GONE
            spacingRightFiller.visibility = View.VISIBLE

            (messageContainer.layoutParams as LinearLayout.LayoutParams).apply {
                // Messages from others get the same gap on the right and sit at the start side.
                setMargins(0, 0, GraphicUtils.convDpToPx(context, 40), 0)
                gravity = Gravity.START
            }.also {
                messageContainer.layoutParams = it
            }

            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
            messageTimeText.setTextColor(ContextCompat.getColor(context, R.color.putty))
        }

        messageTimeText.text = chatMessage.dateTime
        messageText.text = chatMessage.text
    }

    private val messageDateSeparator: LinearLayout get() = findViewById(R.id.message_date_separator)

    private val messageDateSeparatorText: TextView get() = findViewById(R.id.message_date_separator_text)

    private val spacingLeftFiller: View get() = findViewById(R.id.spacingLeftFiller)

    private val spacingRightFiller: View get() = findViewById(R.id.spacingRightFiller)

    private val messageContainer: LinearLayout get() = findViewById(R.id.messageContainer)

    private val cardView: CardView get() = findViewById(R.id.cardView)

    private val messageText: TextView get() = findViewById(R.id.messageText)

    private val messageTimeText: TextView get() = findViewById(R.id.messageTimeText)
}
