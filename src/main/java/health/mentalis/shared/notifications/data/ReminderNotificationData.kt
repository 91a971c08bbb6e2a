/*
 * Describes a reminder notification carrying its content; the id ignores that content, so every
 * instance shares one id and one key.
 */
package health.mentalis.shared.notifications.data

import health.mentalis.shared.notifications.NotificationIds
import health.mentalis.shared.notifications.data.content.ReminderNotificationContent

class ReminderNotificationData(
    val content: ReminderNotificationContent
) : NotificationData() {

    override fun getId() = NotificationIds.NOTIFICATION_ID_REMINDER

    override fun getKey() = "NOTIFICATION_KEY_REMINDER"

}
