/*
 * Android side of the shared notification factory. Each doShow override picks a channel and
 * priority for one kind of notification data and passes it to one of two builders.
 * showNotification posts a regular notification whose tap and swipe-away send PendingIntents, with
 * the serialized data attached, to NotificationEventService. showForegroundServiceNotification
 * attaches an ongoing progress notification to a running service. The data's getId() serves as
 * both the system notification id and the PendingIntent request code, so posting the same data
 * again replaces the earlier notification, and dismissNotification cancels it by that id.
 */
package health.mentalis.android.notification

import health.mentalis.shared.util.servicelocator.get

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Context.NOTIFICATION_SERVICE
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.days
import health.mentalis.android.R
import health.mentalis.android.notification.NotificationChannels.CHANNEL_CHAT
import health.mentalis.android.notification.NotificationChannels.CHANNEL_COACH
import health.mentalis.android.notification.NotificationChannels.CHANNEL_MISC
import health.mentalis.android.notification.NotificationChannels.CHANNEL_REMINDERS
import health.mentalis.android.notification.NotificationChannels.CHANNEL_WARNINGS
import health.mentalis.android.notification.NotificationIntentConstants.ACTION_NOTIFICATION_CLICK
import health.mentalis.android.notification.NotificationIntentConstants.ACTION_NOTIFICATION_DISMISS
import health.mentalis.android.notification.NotificationIntentConstants.EXTRA_NOTIFICATION_DATA
import health.mentalis.shared.notifications.AbstractNotificationFactory
import health.mentalis.shared.notifications.data.AccessEndingNotificationData
import health.mentalis.shared.notifications.data.AppointmentCreatedNotificationData
import health.mentalis.shared.notifications.data.AppointmentDeletedNotificationData
import health.mentalis.shared.notifications.data.AppointmentUpdatedNotificationData
import health.mentalis.shared.notifications.data.FavoriteReminderNotificationData
import health.mentalis.shared.notifications.data.NewConversationMessagesNotificationData
import health.mentalis.shared.notifications.data.NewFollowUpTreatmentNotificationData
import health.mentalis.shared.notifications.data.NotificationData
import health.mentalis.shared.notifications.data.ReminderNotificationData
import health.mentalis.shared.notifications.data.SynchronizationFailedNotificationData
import health.mentalis.shared.notifications.data.SynchronizationFinishedNotificationData
import health.mentalis.shared.notifications.data.SynchronizationNotificationData
import health.mentalis.shared.notifications.data.TrainingTimeReminderNotificationData
import health.mentalis.shared.notifications.data.serializer.NotificationDataSerializer
import health.mentalis.shared.util.date.LocalTime
import health.mentalis.shared.util.date.withTime
import health.mentalis.shared.util.servicelocator.ServiceLocator

class NotificationFactoryImpl(
    serviceLocator: ServiceLocator
) : AbstractNotificationFactory(serviceLocator) {

    /**
     * appConfig, used for the icon and the package name, comes from the shared base class.
     */
    private val context: Context by serviceLocator.get()
    private val notificationDataSerializer: NotificationDataSerializer by serviceLocator.get()

    private val notificationManager: NotificationManager by lazy { context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager }

    /**
     * The shared base passes the service as Any; the cast throws ClassCastException if the caller
     * passes anything other than an Android Service.
     */
    override fun doShowSynchronizationNotification(
        notificationData: SynchronizationNotificationData,
        notificationTitle: String,
        service: Any
    ) {
        showForegroundServiceNotification(service as Service, CHANNEL_MISC, notificationData, notificationTitle)
    }

    /**
     * Sync results use the misc channel with default priority and the current time as the
     * timestamp.
     */
    override fun doShowSynchronizationFinishedNotification(
        notificationData: SynchronizationFinishedNotificationData,
        notificationTitle: String,
        notificationText: String
    ) {
        showNotification(CHANNEL_MISC, notificationData, notificationTitle, notificationText)
    }

    override fun doShowSynchronizationFailedNotification(
            notificationData: SynchronizationFailedNotificationData,
            notificationTitle: String,
            notificationText: String
    ) {
        showNotification(CHANNEL_MISC, notificationData, notificationTitle, notificationText)
    }

    /**
     * Access-ending warnings go to the warnings channel with default priority.
     */
    override fun doShowAccessEndingNotification(notificationData: AccessEndingNotificationData, notificationTitle: String, notificationText: String) {
        showNotification(CHANNEL_WARNINGS, notificationData, notificationTitle, notificationText)
    }

    /**
     * PRIORITY_HIGH matters only below O, where channel importance does not apply. The timestamp
     * comes from the reminder's configured time instead of the posting time.
     */
    override fun doShowReminderNotification(
        notificationData: ReminderNotificationData,
        notificationTitle: String,
        notificationText: String
    ) {
        showNotification(CHANNEL_REMINDERS, notificationData, notificationTitle, notificationText, NotificationCompat.PRIORITY_HIGH, getNotificationDateTimeTz(notificationData.content.notificationTime))
    }

    override fun doShowTrainingTimeReminderNotification(
        notificationData: TrainingTimeReminderNotificationData,
        notificationTitle: String,
        notificationText: String
    ) {
        showNotification(CHANNEL_REMINDERS, notificationData, notificationTitle, notificationText, NotificationCompat.PRIORITY_HIGH, getNotificationDateTimeTz(notificationData.content.notificationTime))
    }

    override fun doShowFavoriteReminderNotification(
        notificationData: FavoriteReminderNotificationData,
        notificationTitle: String,
        notificationText: String
    ) {
        showNotification(CHANNEL_REMINDERS, notificationData, notificationTitle, notificationText, NotificationCompat.PRIORITY_HIGH, getNotificationDateTimeTz(notificationData.content.notificationTime))
    }

    /**
     * Chat and coach notifications use high priority and the current time.
     */
    override fun doShowNewConversationMessagesNotification(
            notificationData: NewConversationMessagesNotificationData,
            notificationTitle: String,
            notificationText: String
    ) {
        showNotification(CHANNEL_CHAT, notificationData, notificationTitle, notificationText, NotificationCompat.PRIORITY_HIGH)
    }

    override fun doShowAppointmentCreatedNotification(
            notificationData: AppointmentCreatedNotificationData,
            notificationTitle: String,
            notificationText: String
    ) {
        showNotification(CHANNEL_COACH, notificationData, notificationTitle, notificationText, NotificationCompat.PRIORITY_HIGH)
    }

    override fun doShowAppointmentUpdatedNotification(
            notificationData: AppointmentUpdatedNotificationData,
            notificationTitle: String,
            notificationText: String
    ) {
        showNotification(CHANNEL_COACH, notificationData, notificationTitle, notificationText, NotificationCompat.PRIORITY_HIGH)
    }

    override fun doShowAppointmentDeletedNotification(
            notificationData: AppointmentDeletedNotificationData,
            notificationTitle: String,
            notificationText: String
    ) {
        showNotification(CHANNEL_COACH, notificationData, notificationTitle, notificationText, NotificationCompat.PRIORITY_HIGH)
    }

    override fun doShowNewFollowUpTreatmentNotification(
            notificationData: NewFollowUpTreatmentNotificationData,
            notificationTitle: String,
            notificationText: String
    ) {
        showNotification(CHANNEL_COACH, notificationData, notificationTitle, notificationText, NotificationCompat.PRIORITY_HIGH)
    }

    /**
     * Only new-conversation notifications are dismissed from code, for example once their messages
     * have been seen.
     */
    override fun doDismissNewConversationMessagesNotification(notificationData: NewConversationMessagesNotificationData) {
        dismissNotification(notificationData)
    }

    /**
     * Cancelling an id that is not showing does nothing.
     */
    private fun dismissNotification(notificationData: NotificationData) {
        notificationManager.cancel(notificationData.getId())
    }

    /**
     * Without the optional arguments, the notification gets default priority and the current local
     * time.
     */
    private fun showNotification(
        notificationChannel: String,
        notificationData: NotificationData,
        notificationTitle: String,
        notificationText: String,
        notificationPriority: Int = NotificationCompat.PRIORITY_DEFAULT,
        notificationDateTimeTz: DateTimeTz = DateTimeTz.nowLocal()
    ) {
        // Using the id as the request code keeps the PendingIntents of different notifications
        // apart. The click and dismiss intents share that code but differ in action, so the system
        // still treats them as two separate PendingIntents.
        val notificationClickIntent = getNotificationClickIntent(notificationData, notificationData.getId())
        val notificationDismissIntent = getNotificationDismissIntent(notificationData, notificationData.getId())

        // The content text is null when empty, so the collapsed view shows only the title. The
        // big-text style shows the full text when expanded. DEFAULT_ALL enables the default sound,
        // vibration and lights. AutoCancel removes the notification on tap, and OnlyAlertOnce
        // keeps a repost under the same id from alerting again. setWhen takes epoch milliseconds,
        // which the UTC view supplies.
        val notificationBuilder = NotificationCompat.Builder(context, notificationChannel)
            .setColor(ContextCompat.getColor(context, R.color.mt_black))
            .setSmallIcon(getAppIcon())
            .setContentTitle(notificationTitle)
            .setContentText(notificationText.takeIf { it.isNotEmpty() })
            .setStyle(NotificationCompat.BigTextStyle().bigText(notificationText))
            .setPriority(notificationPriority)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setWhen(notificationDateTimeTz.utc.unixMillisLong)
            .setContentIntent(notificationClickIntent)
            .setDeleteIntent(notificationDismissIntent)

        // Posting with an id that is already showing replaces that notification.
        notificationManager.notify(notificationData.getId(), notificationBuilder.build())
    }

    /**
     * No dismiss intent is attached, because an ongoing notification cannot be swiped away. The
     * indeterminate progress bar is shown without any content text.
     */
    private fun showForegroundServiceNotification(
        service: Service,
        notificationChannel: String,
        notificationData: NotificationData,
        notificationTitle: String
    ) {
        val notificationClickIntent = getNotificationClickIntent(notificationData, notificationData.getId())

        val notificationBuilder = NotificationCompat.Builder(context, notificationChannel)
            .setColor(ContextCompat.getColor(context, R.color.mt_black))
            .setSmallIcon(getAppIcon())
            .setContentTitle(notificationTitle)
            .setTicker(notificationTitle)
            .setProgress(0, 0, true)
            .setOngoing(true)
            .setContentIntent(notificationClickIntent)

        // startForeground requires a nonzero id. It also ties the notification to the service
        // until the service leaves the foreground state.
        service.startForeground(notificationData.getId(), notificationBuilder.build())
    }

    /**
     * The small icon depends on the app variant in appConfig; any variant not listed falls back to
     * the generic circle drawable.
     */
    private fun getAppIcon(): Int {
        return when {
            appConfig.isStudySmartApp -> R.drawable.study_smart_logo
            appConfig.isAppstinenceApp -> R.drawable.appstinence_logo
            else -> R.drawable.circle
        }
    }

    // Today at the notification time, moved back one day if that time is still in the future
    private fun getNotificationDateTimeTz(notificationTime: LocalTime): DateTimeTz {
        // For example, with a reminder time of 09:30: at 08:00 the result is yesterday at 09:30,
        // and at 10:00 it is today at 09:30. The shown time is therefore never later than now.
        val todayDateAtNotificationTime = DateTimeTz.nowLocal().withTime(notificationTime)

        return if (todayDateAtNotificationTime > DateTimeTz.nowLocal()) {
            todayDateAtNotificationTime - 1.days
        } else {
            todayDateAtNotificationTime
        }
    }

    private fun getNotificationClickIntent(notificationData: NotificationData, requestCode: Int): PendingIntent {
        return getNotificationPendingIntent(ACTION_NOTIFICATION_CLICK, notificationData, requestCode)
    }

    private fun getNotificationDismissIntent(notificationData: NotificationData, requestCode: Int): PendingIntent {
        return getNotificationPendingIntent(ACTION_NOTIFICATION_DISMISS, notificationData, requestCode)
    }

    /**
     * setPackage keeps the intent inside this app's package.
     */
    private fun getNotificationPendingIntent(action: String, notificationData: NotificationData, requestCode: Int): PendingIntent {
        val intent = NotificationEventService_.intent(context).action(action).get()
        intent.setPackage(appConfig.applicationId)
        intent.action = action
        // The data travels as a serialized string, which NotificationEventService deserializes
        // with the same serializer.
        intent.putExtra(EXTRA_NOTIFICATION_DATA, notificationDataSerializer.serializeNotificationData(notificationData))
        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent with this request code
        // and replaces it, so the extra always carries the data from the latest post.
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

}
