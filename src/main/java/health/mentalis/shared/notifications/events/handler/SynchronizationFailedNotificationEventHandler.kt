/*
 * Handles synchronization-failed notification events. Shown, clicked and dismissed are each
 * recorded by a core statistic logger tagged SynchronizationFailedNotification, and a click also
 * opens the app.
 */
package health.mentalis.shared.notifications.events.handler

import health.mentalis.shared.notifications.data.SynchronizationFailedNotificationData
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class SynchronizationFailedNotificationEventHandler(
    serviceLocator: ServiceLocator
): AbstractNotificationEventHandler<SynchronizationFailedNotificationData>(serviceLocator) {

    /**
     * Created during construction, after the base class has set up the factory it comes from.
     */
    private val synchronizationFailedNotificationStatisticEventLogger =
        statisticEventLoggerFactory.createCoreStatisticEventLogger(CoreStatisticEventLogger.Component.SynchronizationFailedNotification)


    override fun onNotificationShown(notificationData: SynchronizationFailedNotificationData) {
        synchronizationFailedNotificationStatisticEventLogger.logSynchronizationFailedNotificationShown()
    }

    /**
     * The click only logs and opens the app; nothing here retries synchronization, and the
     * notification data is ignored.
     */
    override fun onNotificationClicked(notificationData: SynchronizationFailedNotificationData) {
        synchronizationFailedNotificationStatisticEventLogger.logSynchronizationFailedNotificationClicked()

        componentNavigator.openApp()
    }

    /**
     * Dismissal is logged with no further action.
     */
    override fun onNotificationDismissed(notificationData: SynchronizationFailedNotificationData) {
        synchronizationFailedNotificationStatisticEventLogger.logSynchronizationFailedNotificationDismissed()
    }

}
