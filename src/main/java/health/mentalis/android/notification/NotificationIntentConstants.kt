/*
 * Intent actions and the extra key that link notifications built by NotificationFactoryImpl to
 * NotificationEventService.
 */
package health.mentalis.android.notification

object NotificationIntentConstants {

    const val ACTION_NOTIFICATION_CLICK = "health.mentalis.android.notification.NOTIFICATION_CLICK"
    const val ACTION_NOTIFICATION_DISMISS = "health.mentalis.android.notification.NOTIFICATION_DISMISS"

    const val EXTRA_NOTIFICATION_DATA = "EXTRA_NOTIFICATION_DATA"

}
