/*
 * Describes a training-time reminder notification carrying its content; unlike the favorite
 * reminder, its id does not depend on content, so every instance shares one id and key.
 */
package health.mentalis.shared.notifications.data

import health.mentalis.shared.notifications.NotificationIds
import health.mentalis.shared.notifications.data.content.TrainingTimeReminderNotificationContent

class TrainingTimeReminderNotificationData(
    val content: TrainingTimeReminderNotificationContent
) : NotificationData() {

    override fun getId() = NotificationIds.NOTIFICATION_ID_TRAINING_TIME_REMINDER

    override fun getKey() = "NOTIFICATION_KEY_TRAINING_TIME_REMINDER"

}
