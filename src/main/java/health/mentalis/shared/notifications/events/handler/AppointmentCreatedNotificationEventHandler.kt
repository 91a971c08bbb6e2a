/*
 * Handles appointment-created notification events. Shown, clicked and dismissed are each logged
 * through a coach statistic logger, and a click also sends the user to the dashboard scrolled to
 * the chat card.
 */
package health.mentalis.shared.notifications.events.handler

import health.mentalis.shared.components.chat.ChatPresenter
import health.mentalis.shared.notifications.data.AppointmentCreatedNotificationData
import health.mentalis.shared.statistics.logger.CoachStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class AppointmentCreatedNotificationEventHandler(
    serviceLocator: ServiceLocator
): AbstractNotificationEventHandler<AppointmentCreatedNotificationData>(serviceLocator) {

    /**
     * Coach logger tagged with the CoachAppointmentCreatedNotification component, created during
     * construction after the base class has set up the factory.
     */
    private val appointmentCreatedNotificationStatisticEventLogger =
        statisticEventLoggerFactory.createCoachStatisticEventLogger(CoachStatisticEventLogger.Component.CoachAppointmentCreatedNotification)

    override fun onNotificationShown(notificationData: AppointmentCreatedNotificationData) {
        appointmentCreatedNotificationStatisticEventLogger.logAppointmentCreatedNotificationShown()
    }

    override fun onNotificationClicked(notificationData: AppointmentCreatedNotificationData) {
        appointmentCreatedNotificationStatisticEventLogger.logAppointmentCreatedNotificationClicked()

        // No saved component state is passed, and the chat component's identifier picks the
        // dashboard card to scroll to. The call is flagged as coming from outside the app because
        // a notification click triggers it.
        componentNavigator.goToDashboard(
            navigationComponentState = null,
            scrollToModuleCardIdentifier = ChatPresenter.COMPONENT_IDENTIFIER,
            methodCallFromOutsideApp = true
        )
    }

    override fun onNotificationDismissed(notificationData: AppointmentCreatedNotificationData) {
        appointmentCreatedNotificationStatisticEventLogger.logAppointmentCreatedNotificationDismissed()
    }

}
