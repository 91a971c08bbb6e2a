/*
 * Handles reminder notification events by logging shown, clicked and dismissed through a core
 * statistic logger tagged ReminderNotification. A click then opens the app with no target
 * argument.
 */
package health.mentalis.shared.notifications.events.handler

import health.mentalis.shared.notifications.data.ReminderNotificationData
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class ReminderNotificationEventHandler(
    serviceLocator: ServiceLocator
): AbstractNotificationEventHandler<ReminderNotificationData>(serviceLocator) {

    /**
     * Created once during construction from the base class's factory.
     */
    private val reminderNotificationStatisticEventLogger =
        statisticEventLoggerFactory.createCoreStatisticEventLogger(CoreStatisticEventLogger.Component.ReminderNotification)

    override fun onNotificationShown(notificationData: ReminderNotificationData) {
        reminderNotificationStatisticEventLogger.logReminderNotificationShown()
    }

    /**
     * Logging comes first, then openApp, which receives nothing from the notification data.
     */
    override fun onNotificationClicked(notificationData: ReminderNotificationData) {
        reminderNotificationStatisticEventLogger.logReminderNotificationClicked()

        componentNavigator.openApp()
    }

    override fun onNotificationDismissed(notificationData: ReminderNotificationData) {
        reminderNotificationStatisticEventLogger.logReminderNotificationDismissed()
    }

}
