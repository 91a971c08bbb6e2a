package health.mentalis.shared.notifications.data

import health.mentalis.shared.notifications.data.content.TrainingTimeReminderNotificationContent

class TrainingTimeReminderNotificationData(
    val content: TrainingTimeReminderNotificationContent
) : NotificationData() {

    /**
     * Id 2000 ignores content, so every training time reminder returns it.
     */
    override fun getId() = 2000

    override fun getKey() = "NOTIFICATION_KEY_TRAINING_TIME_REMINDER"

}
