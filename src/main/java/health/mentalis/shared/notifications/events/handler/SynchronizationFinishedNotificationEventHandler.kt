/*
 * Reacts to user interaction with the synchronization-finished notification. Each of the three
 * callbacks records a matching statistic event through a logger that is created once per handler
 * instance. A click also opens the app. None of the callbacks reads the notification data passed
 * in.
 */
package health.mentalis.shared.notifications.events.handler

import health.mentalis.shared.notifications.data.SynchronizationFinishedNotificationData
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class SynchronizationFinishedNotificationEventHandler internal constructor(
    serviceLocator: ServiceLocator
) : AbstractNotificationEventHandler<SynchronizationFinishedNotificationData>(serviceLocator) {

    private val synchronizationFinishedNotificationStatisticEventLogger = statisticEventLoggerFactory.createCoreStatisticEventLogger(
        CoreStatisticEventLogger.Component.SynchronizationFinishedNotification
    )

    override fun onNotificationShown(notificationData: SynchronizationFinishedNotificationData) {
        synchronizationFinishedNotificationStatisticEventLogger.logSynchronizationFinishedNotificationShown()
    }

    override fun onNotificationClicked(notificationData: SynchronizationFinishedNotificationData) {
        synchronizationFinishedNotificationStatisticEventLogger.logSynchronizationFinishedNotificationClicked()

        // Logging runs before navigation, so the click is already recorded even if opening the app
        // does not return normally.
        componentNavigator.openApp()
    }

    override fun onNotificationDismissed(notificationData: SynchronizationFinishedNotificationData) {
        synchronizationFinishedNotificationStatisticEventLogger.logSynchronizationFinishedNotificationDismissed()
    }
}
