/*
 * Handles appointment-deleted notification events. Shown, clicked and dismissed are each logged
 * through a coach statistic logger, and a click also leads to the dashboard scrolled to the chat
 * card.
 */
package health.mentalis.shared.notifications.events.handler

import health.mentalis.shared.components.chat.ChatPresenter
import health.mentalis.shared.notifications.data.AppointmentDeletedNotificationData
import health.mentalis.shared.statistics.logger.CoachStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class AppointmentDeletedNotificationEventHandler(
    serviceLocator: ServiceLocator
): AbstractNotificationEventHandler<AppointmentDeletedNotificationData>(serviceLocator) {

    /**
     * Coach logger tagged with the CoachAppointmentDeletedNotification component, built during
     * construction from the factory the base class has already set up.
     */
    private val appointmentDeletedNotificationStatisticEventLogger =
        statisticEventLoggerFactory.createCoachStatisticEventLogger(CoachStatisticEventLogger.Component.CoachAppointmentDeletedNotification)

    override fun onNotificationShown(notificationData: AppointmentDeletedNotificationData) {
        appointmentDeletedNotificationStatisticEventLogger.logAppointmentDeletedNotificationShown()
    }

    override fun onNotificationClicked(notificationData: AppointmentDeletedNotificationData) {
        appointmentDeletedNotificationStatisticEventLogger.logAppointmentDeletedNotificationClicked()

        // Without saved component state, the chat component's identifier selects the dashboard
        // card to scroll to. The call is marked as coming from outside the app, since a
        // notification click starts it.
        componentNavigator.goToDashboard(
            navigationComponentState = null,
            scrollToModuleCardIdentifier = ChatPresenter.COMPONENT_IDENTIFIER,
            methodCallFromOutsideApp = true
        )
    }

    override fun onNotificationDismissed(notificationData: AppointmentDeletedNotificationData) {
        appointmentDeletedNotificationStatisticEventLogger.logAppointmentDeletedNotificationDismissed()
    }

}
