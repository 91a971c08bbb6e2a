/*
 * Records coach notification outcomes under StatisticModule.Coach, with one method per
 * notification kind and outcome. Each method passes a private Event constant and an initiator to
 * the inherited log. Shown notifications are attributed to SYSTEM, and clicks and dismissals to
 * PARTICIPANT. The Component is fixed when the logger is built, and these methods do not check it
 * against the event, so matching the component to the notification being reported is up to the
 * caller.
 */
package health.mentalis.shared.statistics.logger

import health.mentalis.shared.model.database.StatisticEvent
import health.mentalis.shared.statistics.BaseStatisticEventLogger
import health.mentalis.shared.statistics.StatisticEventLoggerDataProvider
import health.mentalis.shared.statistics.StatisticModule
import health.mentalis.shared.util.servicelocator.ServiceLocator

class CoachStatisticEventLogger(
    serviceLocator: ServiceLocator,
    component: Component,
    view: View? = null,
    dataProvider: StatisticEventLoggerDataProvider? = null
) : BaseStatisticEventLogger<CoachStatisticEventLogger.Component, CoachStatisticEventLogger.View>(
    serviceLocator = serviceLocator,
    module = StatisticModule.Coach,
    component = component,
    view = view,
    dataProvider = dataProvider
) {

    /**
     * Every Shown method here uses SYSTEM and every Clicked or Dismissed method uses PARTICIPANT;
     * a new notification type follows the same split of three methods.
     */
    fun logNewChatMessageNotificationShown() = log(
        Event.NewChatMessageNotificationShown,
        initiator = StatisticEvent.Initiator.SYSTEM
    )

    fun logNewChatMessageNotificationClicked() = log(
        Event.NewChatMessageNotificationClicked,
        initiator = StatisticEvent.Initiator.PARTICIPANT
    )

    fun logNewChatMessageNotificationDismissed() = log(
        Event.NewChatMessageNotificationDismissed,
        initiator = StatisticEvent.Initiator.PARTICIPANT
    )

    fun logAppointmentCreatedNotificationShown() = log(
        Event.AppointmentCreatedNotificationShown,
        initiator = StatisticEvent.Initiator.SYSTEM
    )

    fun logAppointmentCreatedNotificationClicked() = log(
        Event.AppointmentCreatedNotificationClicked,
        initiator = StatisticEvent.Initiator.PARTICIPANT
    )

    fun logAppointmentCreatedNotificationDismissed() = log(
        Event.AppointmentCreatedNotificationDismissed,
        initiator = StatisticEvent.Initiator.PARTICIPANT
    )

    fun logAppointmentUpdatedNotificationShown() = log(
        Event.AppointmentUpdatedNotificationShown,
        initiator = StatisticEvent.Initiator.SYSTEM
    )

    fun logAppointmentUpdatedNotificationClicked() = log(
        Event.AppointmentUpdatedNotificationClicked,
        initiator = StatisticEvent.Initiator.PARTICIPANT
    )

    fun logAppointmentUpdatedNotificationDismissed() = log(
        Event.AppointmentUpdatedNotificationDismissed,
        initiator = StatisticEvent.Initiator.PARTICIPANT
    )

    fun logAppointmentDeletedNotificationShown() = log(
        Event.AppointmentDeletedNotificationShown,
        initiator = StatisticEvent.Initiator.SYSTEM
    )

    fun logAppointmentDeletedNotificationClicked() = log(
        Event.AppointmentDeletedNotificationClicked,
        initiator = StatisticEvent.Initiator.PARTICIPANT
    )

    fun logAppointmentDeletedNotificationDismissed() = log(
        Event.AppointmentDeletedNotificationDismissed,
        initiator = StatisticEvent.Initiator.PARTICIPANT
    )

    /**
     * ChatScreen plus one component per notification type. The chat notification pairs with the
     * NewChatMessage events, and the three appointment notifications pair with the created,
     * updated and deleted appointment events.
     */
    enum class Component {
        ChatScreen,
        NewChatMessagesNotification,
        CoachAppointmentCreatedNotification,
        CoachAppointmentUpdatedNotification,
        CoachAppointmentDeletedNotification
    }

    /**
     * Empty, so Coach loggers are always built with a null view.
     */
    enum class View

    /**
     * Private, so only the methods above can log these events. Each of the twelve constants is
     * used by exactly one method, and adding an event takes both a constant and a method.
     */
    private enum class Event {
        NewChatMessageNotificationShown,
        NewChatMessageNotificationClicked,
        NewChatMessageNotificationDismissed,
        AppointmentCreatedNotificationShown,
        AppointmentCreatedNotificationClicked,
        AppointmentCreatedNotificationDismissed,
        AppointmentUpdatedNotificationShown,
        AppointmentUpdatedNotificationClicked,
        AppointmentUpdatedNotificationDismissed,
        AppointmentDeletedNotificationShown,
        AppointmentDeletedNotificationClicked,
        AppointmentDeletedNotificationDismissed
    }
}
