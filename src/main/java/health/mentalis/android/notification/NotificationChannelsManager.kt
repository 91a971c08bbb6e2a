/*
 * Registers the app's five notification channels with the system, each with a localized name, a
 * description and a fixed importance. The work is done only on Android 8.0 (O) and later. The
 * context is delegated to the service locator, and the notification manager is looked up from it
 * lazily, so the system is not touched until registerNotificationChannels runs. Channel ids come
 * from NotificationChannels, which NotificationFactoryImpl also uses when posting. A notification
 * sent to an id that was never registered here is not shown on O and later.
 */
package health.mentalis.android.notification

import health.mentalis.shared.util.servicelocator.get

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Context.NOTIFICATION_SERVICE
import android.os.Build
import androidx.annotation.RequiresApi
import health.mentalis.android.R
import health.mentalis.android.notification.NotificationChannels.CHANNEL_CHAT
import health.mentalis.android.notification.NotificationChannels.CHANNEL_COACH
import health.mentalis.android.notification.NotificationChannels.CHANNEL_MISC
import health.mentalis.android.notification.NotificationChannels.CHANNEL_REMINDERS
import health.mentalis.android.notification.NotificationChannels.CHANNEL_WARNINGS
import health.mentalis.shared.util.servicelocator.ServiceLocator

class NotificationChannelsManager(
    serviceLocator: ServiceLocator
) {

    private val context: Context by serviceLocator.get()

    /**
     * Resolved on first use; the cast assumes the system returns a NotificationManager for this
     * service name.
     */
    private val notificationManager: NotificationManager by lazy { context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager }

    /**
     * Calling this again with the same ids updates the names and descriptions of existing channels
     * rather than adding duplicates, so it can run on every start.
     */
    fun registerNotificationChannels() {
        // Channels do not exist before O, so older devices skip this and rely on the priority set
        // on each notification instead. The guard is also required because
        // createNotificationChannel is limited to O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Warnings and misc get default importance, while reminders, chat and coach get high
            // importance, which allows heads-up display.
            notificationManager.createNotificationChannels(listOf(
                    createNotificationChannel(
                            id = CHANNEL_WARNINGS,
                            name = context.getString(R.string.notification_channel_warnings_name),
                            description = context.getString(R.string.notification_channel_warnings_description),
                            importance = NotificationManager.IMPORTANCE_DEFAULT
                    ),
                    createNotificationChannel(
                            id = CHANNEL_REMINDERS,
                            name = context.getString(R.string.notification_channel_reminders_name),
                            description = context.getString(R.string.notification_channel_reminders_description),
                            importance = NotificationManager.IMPORTANCE_HIGH
                    ),
                    createNotificationChannel(
                            id = CHANNEL_CHAT,
                            name = context.getString(R.string.notification_channel_chat_name),
                            description = context.getString(R.string.notification_channel_chat_description),
                            importance = NotificationManager.IMPORTANCE_HIGH
                    ),
                    createNotificationChannel(
                            id = CHANNEL_COACH,
                            name = context.getString(R.string.notification_channel_coach_name),
                            description = context.getString(R.string.notification_channel_coach_description),
                            importance = NotificationManager.IMPORTANCE_HIGH
                    ),
                    createNotificationChannel(
                            id = CHANNEL_MISC,
                            name = context.getString(R.string.notification_channel_misc_name),
                            description = context.getString(R.string.notification_channel_misc_description),
                            importance = NotificationManager.IMPORTANCE_DEFAULT
                    )
            ))
        }
    }

    /**
     * Wraps the platform constructor so the description, which it does not accept, can be set on
     * the same object.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(id: String, name: String, description: String, importance: Int): NotificationChannel {
        val notificationChannel = NotificationChannel(id, name, importance)
        notificationChannel.description = description

        return notificationChannel
    }

}
