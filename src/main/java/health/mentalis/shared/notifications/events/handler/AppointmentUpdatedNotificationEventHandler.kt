/*
 * Handles appointment-updated notification events. Shown, clicked and dismissed are each logged
 * through a coach statistic logger, and a click also opens the dashboard scrolled to the chat
 * card.
 */
package health.mentalis.shared.notifications.events.handler

import health.mentalis.shared.components.chat.ChatPresenter
import health.mentalis.shared.notifications.data.AppointmentUpdatedNotificationData
import health.mentalis.shared.statistics.logger.CoachStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class AppointmentUpdatedNotificationEventHandler(
    serviceLocator: ServiceLocator
): AbstractNotificationEventHandler<AppointmentUpdatedNotificationData>(serviceLocator) {

    /**
     * Coach logger tagged with the CoachAppointmentUpdatedNotification component, created at
     * construction from the factory that the base class initializes first.
     */
    private val appointmentUpdatedNotificationStatisticEventLogger =
        statisticEventLoggerFactory.createCoachStatisticEventLogger(CoachStatisticEventLogger.Component.CoachAppointmentUpdatedNotification)

    override fun onNotificationShown(notificationData: AppointmentUpdatedNotificationData) {
        appointmentUpdatedNotificationStatisticEventLogger.logAppointmentUpdatedNotificationShown()
    }

    override fun onNotificationClicked(notificationData: AppointmentUpdatedNotificationData) {
        appointmentUpdatedNotificationStatisticEventLogger.logAppointmentUpdatedNotificationClicked()

        // No component state is handed over, and the chat component's identifier tells the
        // dashboard which card to scroll to. The outside-app flag is set because this runs from a
        // notification click.
        componentNavigator.goToDashboard(
            navigationComponentState = null,
            scrollToModuleCardIdentifier = ChatPresenter.COMPONENT_IDENTIFIER,
            methodCallFromOutsideApp = true
        )
    }

    override fun onNotificationDismissed(notificationData: AppointmentUpdatedNotificationData) {
        appointmentUpdatedNotificationStatisticEventLogger.logAppointmentUpdatedNotificationDismissed()
    }

}
