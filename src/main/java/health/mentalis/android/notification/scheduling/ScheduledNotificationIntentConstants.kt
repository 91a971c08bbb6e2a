/*
 * Supplies the extra name and the per-app action string for scheduled-notification broadcasts; the
 * action is built on each read by appending a fixed suffix to AppConfig's application ID.
 */
package health.mentalis.android.notification.scheduling

import health.mentalis.shared.util.config.AppConfig
import health.mentalis.shared.util.servicelocator.ServiceLocatorAware
import health.mentalis.shared.util.servicelocator.getServiceLocator

object ScheduledNotificationIntentConstants : ServiceLocatorAware {

    const val EXTRA_SCHEDULED_NOTIFICATION_DATA = "EXTRA_SCHEDULED_NOTIFICATION_DATA"

    private val appConfig: AppConfig by getServiceLocator().get(AppConfig::class)

    val scheduledNotificationAction: String
        get() = appConfig.applicationId + ".action.notification.SCHEDULED_NOTIFICATION"
}
