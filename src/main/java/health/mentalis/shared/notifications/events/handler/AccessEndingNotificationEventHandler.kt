/*
 * Reacts to access-ending notification events by recording a core statistic for each of shown,
 * clicked and dismissed, and on a click also opening the app.
 */
package health.mentalis.shared.notifications.events.handler

import health.mentalis.shared.notifications.data.AccessEndingNotificationData
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class AccessEndingNotificationEventHandler(
    serviceLocator: ServiceLocator
): AbstractNotificationEventHandler<AccessEndingNotificationData>(serviceLocator) {

    /**
     * Built once per handler from the inherited factory and tagged with the
     * AccessEndingNotification component, so all three events are attributed to it.
     */
    private val accessEndingNotificationStatisticEventLogger =
        statisticEventLoggerFactory.createCoreStatisticEventLogger(CoreStatisticEventLogger.Component.AccessEndingNotification)

    override fun onNotificationShown(notificationData: AccessEndingNotificationData) {
        accessEndingNotificationStatisticEventLogger.logAccessEndingNotificationShown()
    }

    /**
     * Logs the click before navigating; the notification data is not read.
     */
    override fun onNotificationClicked(notificationData: AccessEndingNotificationData) {
        accessEndingNotificationStatisticEventLogger.logAccessEndingNotificationClicked()

        componentNavigator.openApp()
    }

    override fun onNotificationDismissed(notificationData: AccessEndingNotificationData) {
        accessEndingNotificationStatisticEventLogger.logAccessEndingNotificationDismissed()
    }

}
