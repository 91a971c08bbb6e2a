/*
 * Shows the favorite reminder through NotificationFactory when its scheduled broadcast arrives,
 * but only for an authorized user.
 */
package health.mentalis.android.notification.scheduling.handler

import health.mentalis.shared.notifications.NotificationFactory
import health.mentalis.shared.notifications.data.FavoriteReminderNotificationData
import health.mentalis.shared.util.servicelocator.ServiceLocator

internal class FavoriteReminderScheduledNotificationHandler(
    serviceLocator: ServiceLocator
) : AbstractScheduledNotificationHandler<FavoriteReminderNotificationData>(serviceLocator) {

    private val notificationFactory: NotificationFactory by serviceLocator.get(NotificationFactory::class)

    override fun onShowNotification(notificationData: FavoriteReminderNotificationData) {
        // Otherwise the delivery is simply dropped, and nothing else happens here.
        if (isUserAuthorized()) {
            notificationFactory.showFavoriteReminderNotification(notificationData)
        }
    }
}
