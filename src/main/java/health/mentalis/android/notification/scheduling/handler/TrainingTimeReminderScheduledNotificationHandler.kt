/*
 * Shows the training-time reminder only if the user is authorized and the therapy plan manager
 * reports the user as not inactive.
 */
package health.mentalis.android.notification.scheduling.handler

import health.mentalis.shared.manager.algorithm.TherapyPlanAlgorithmManager
import health.mentalis.shared.notifications.NotificationFactory
import health.mentalis.shared.notifications.data.TrainingTimeReminderNotificationData
import health.mentalis.shared.util.servicelocator.ServiceLocator

internal class TrainingTimeReminderScheduledNotificationHandler(
    serviceLocator: ServiceLocator
) : AbstractScheduledNotificationHandler<TrainingTimeReminderNotificationData>(serviceLocator) {

    private val notificationFactory: NotificationFactory by serviceLocator.get(NotificationFactory::class)
    private val therapyPlanAlgorithmManager: TherapyPlanAlgorithmManager by serviceLocator.get(TherapyPlanAlgorithmManager::class)

    override fun onShowNotification(notificationData: TrainingTimeReminderNotificationData) {
        // Because && short-circuits, checkUserInactiveAndInsertMotivationTraining runs only for an
        // authorized user, and a true result suppresses this reminder.
        val showTrainingTimeReminder = isUserAuthorized() &&
            therapyPlanAlgorithmManager.checkUserInactiveAndInsertMotivationTraining().not()
        if (showTrainingTimeReminder) {
            notificationFactory.showTrainingTimeReminderNotification(notificationData)
        }
    }
}
