/*
 * Describes a favorite reminder notification that carries its content and has a shared constant
 * key.
 */
package health.mentalis.shared.notifications.data

import health.mentalis.shared.notifications.NotificationIds
import health.mentalis.shared.notifications.data.content.FavoriteReminderNotificationContent

class FavoriteReminderNotificationData(
    val content: FavoriteReminderNotificationContent
    ) : NotificationData() {

    /**
     * Offsets the base id by the favorite's id so each favorite gets a distinct id, e.g.
     * favoriteId 3 gives base plus 3.
     */
    override fun getId() = NotificationIds.NOTIFICATION_ID_FAVORITE_REMINDER + content.favoriteId.toInt()

    override fun getKey() = "NOTIFICATION_KEY_FAVORITE_REMINDER"

}
