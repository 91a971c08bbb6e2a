/*
 * Holds the display data for one chat message, with an optional date separator.
 */
package health.mentalis.shared.components.chat

data class ChatMessageData(val dateSeparator: String?, val dateTime: String, val text: String, val senderIsLoggedInUser: Boolean)
