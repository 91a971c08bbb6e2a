/*
 * Fixed channel ids used both to register the channels and to post notifications into them.
 */
package health.mentalis.android.notification

object NotificationChannels {

    const val CHANNEL_WARNINGS = "warnings"
    const val CHANNEL_REMINDERS = "reminders"
    const val CHANNEL_CHAT = "chat"
    const val CHANNEL_COACH = "coach"
    const val CHANNEL_MISC = "misc"

}
