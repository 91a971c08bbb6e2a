/*
 * Handles new-follow-up-treatment notification events with a follow-up treatment statistic logger.
 * Shown and dismissed are only logged. A click is logged and then routed by how many follow-up
 * treatments the DAO reports as active: one opens that treatment, and any other count opens the
 * dashboard at the follow-up card.
 */
package health.mentalis.shared.notifications.events.handler

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.followup.FollowUpTreatmentPresenter
import health.mentalis.shared.database.FollowUpTreatmentDao
import health.mentalis.shared.notifications.data.NewFollowUpTreatmentNotificationData
import health.mentalis.shared.statistics.logger.FollowUpTreatmentStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class NewFollowUpTreatmentNotificationEventHandler(
    serviceLocator: ServiceLocator
): AbstractNotificationEventHandler<NewFollowUpTreatmentNotificationData>(serviceLocator) {

    private val newFollowUpTreatmentNotificationStatisticEventLogger =
        statisticEventLoggerFactory.createFollowUpTreatmentStatisticEventLogger(FollowUpTreatmentStatisticEventLogger.Component.FollowUpTreatmentNotification)

    /**
     * Read only when the notification is clicked.
     */
    private val followUpTreatmentDao: FollowUpTreatmentDao by serviceLocator.get()

    override fun onNotificationShown(notificationData: NewFollowUpTreatmentNotificationData) {
        newFollowUpTreatmentNotificationStatisticEventLogger.logFollowUpTreatmentNotificationShown()
    }

    override fun onNotificationClicked(notificationData: NewFollowUpTreatmentNotificationData) {
        newFollowUpTreatmentNotificationStatisticEventLogger.logFollowUpTreatmentNotificationClicked()

        // Queried at click time, so the routing reflects the treatments active at that moment
        // rather than when the notification was shown.
        val activeFollowUpTreatments = followUpTreatmentDao.getActiveFollowUpTreatments()

        // For example, one active treatment opens that treatment by its uuid, while zero or two go
        // to the dashboard, so first() is never reached on an empty list.
        if (activeFollowUpTreatments.size == 1) {
            componentNavigator.goToFollowUpTreatment(
                navigationComponentState = null,
                followUpTreatmentUuid = activeFollowUpTreatments.first().uuid,
                methodCallFromOutsideApp = true
            )
        } else {
            componentNavigator.goToDashboard(
                navigationComponentState = null,
                scrollToModuleCardIdentifier = FollowUpTreatmentPresenter.COMPONENT_IDENTIFIER,
                methodCallFromOutsideApp = true
            )
        }
    }

    override fun onNotificationDismissed(notificationData: NewFollowUpTreatmentNotificationData) {
        newFollowUpTreatmentNotificationStatisticEventLogger.logFollowUpTreatmentNotificationDismissed()
    }

}
