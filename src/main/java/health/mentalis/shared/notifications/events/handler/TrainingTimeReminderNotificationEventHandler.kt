/*
 * Reacts to user interaction with the training time reminder notification. Shown, clicked and
 * dismissed events are each recorded as a statistic event, and a click also opens the app. The
 * notification data is not used.
 */
package health.mentalis.shared.notifications.events.handler

import health.mentalis.shared.notifications.data.TrainingTimeReminderNotificationData
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class TrainingTimeReminderNotificationEventHandler internal constructor(
    serviceLocator: ServiceLocator
) : AbstractNotificationEventHandler<TrainingTimeReminderNotificationData>(serviceLocator) {

    /**
     * Created once per handler and tagged with the training time reminder component, so all three
     * events below are attributed to it.
     */
    private val trainingTimeReminderNotificationStatisticEventLogger = statisticEventLoggerFactory.createCoreStatisticEventLogger(
        CoreStatisticEventLogger.Component.TrainingTimeReminderNotification
    )

    override fun onNotificationShown(notificationData: TrainingTimeReminderNotificationData) {
        trainingTimeReminderNotificationStatisticEventLogger.logTrainingTimeReminderNotificationShown()
    }

    override fun onNotificationClicked(notificationData: TrainingTimeReminderNotificationData) {
        trainingTimeReminderNotificationStatisticEventLogger.logTrainingTimeReminderNotificationClicked()

        componentNavigator.openApp()
    }

    override fun onNotificationDismissed(notificationData: TrainingTimeReminderNotificationData) {
        trainingTimeReminderNotificationStatisticEventLogger.logTrainingTimeReminderNotificationDismissed()
    }
}
