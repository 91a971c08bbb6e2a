/*
 * Handles events of the synchronization notification. Showing and clicking it are recorded as
 * statistic events through a logger built at construction, and a click also navigates to
 * synchronization. Dismissing it does nothing and is not recorded.
 */
package health.mentalis.shared.notifications.events.handler

import health.mentalis.shared.notifications.data.SynchronizationNotificationData
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class SynchronizationNotificationEventHandler internal constructor(
    serviceLocator: ServiceLocator
) : AbstractNotificationEventHandler<SynchronizationNotificationData>(serviceLocator) {

    private val synchronizationNotificationStatisticEventLogger = statisticEventLoggerFactory.createCoreStatisticEventLogger(
        CoreStatisticEventLogger.Component.SynchronizationNotification
    )

    override fun onNotificationShown(notificationData: SynchronizationNotificationData) {
        synchronizationNotificationStatisticEventLogger.logSynchronizationNotificationShown()
    }

    override fun onNotificationClicked(notificationData: SynchronizationNotificationData) {
        synchronizationNotificationStatisticEventLogger.logSynchronizationNotificationClicked()

        // Passes null as the first argument and flags the call as coming from outside the app,
        // because a notification tap triggers it.
        componentNavigator.goToSynchronization(null, methodCallFromOutsideApp = true)
    }

    override fun onNotificationDismissed(notificationData: SynchronizationNotificationData) {
        // ignore
    }
}
