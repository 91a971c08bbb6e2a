/*
 * Logs what happens to a new follow-up treatment notification under
 * StatisticModule.FollowUpTreatment. The constructor forwards its arguments to
 * BaseStatisticEventLogger with the module fixed. Each of the three methods passes one private
 * Event constant and an initiator to the inherited log, with no data and no uuids.
 */
package health.mentalis.shared.statistics.logger

import health.mentalis.shared.model.database.StatisticEvent
import health.mentalis.shared.statistics.BaseStatisticEventLogger
import health.mentalis.shared.statistics.StatisticEventLoggerDataProvider
import health.mentalis.shared.statistics.StatisticModule
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * [StatisticEventLogger] for [StatisticModule.FollowUpTreatment].
 */
class FollowUpTreatmentStatisticEventLogger(
    serviceLocator: ServiceLocator,
    component: Component,
    view: View? = null,
    dataProvider: StatisticEventLoggerDataProvider? = null,
) :
    BaseStatisticEventLogger<FollowUpTreatmentStatisticEventLogger.Component, FollowUpTreatmentStatisticEventLogger.View>(
        serviceLocator = serviceLocator,
        module = StatisticModule.FollowUpTreatment,
        component = component,
        view = view,
        dataProvider = dataProvider,
    ) {

    /**
     * All general components within the [StatisticModule.FollowUpTreatment].
     */
    enum class Component {
        /**
         * View has no constants, so only a null view can be passed, whichever of these two
         * components is used.
         */
        FollowUpTreatmentScreen,
        FollowUpTreatmentNotification,
    }

    /**
     * All general views within a [Component] and [StatisticModule.FollowUpTreatment].
     */
    enum class View

    /**
     * All general events within a [View], [Component], and [StatisticModule.FollowUpTreatment].
     */
    private enum class Event {
        /**
         * The Event names carry a New prefix that the public method names leave out; each method
         * sends the prefixed constant.
         */
        NewFollowUpTreatmentNotificationShown,
        NewFollowUpTreatmentNotificationClicked,
        NewFollowUpTreatmentNotificationDismissed;
    }

    //<editor-fold desc="Logger">
    fun logFollowUpTreatmentNotificationShown() {
        // Display is attributed to SYSTEM, whereas the click and dismissal below come from the
        // participant.
        log(
            event = Event.NewFollowUpTreatmentNotificationShown,
            initiator = StatisticEvent.Initiator.SYSTEM,
        )
    }

    fun logFollowUpTreatmentNotificationClicked() {
        log(
            event = Event.NewFollowUpTreatmentNotificationClicked,
            initiator = StatisticEvent.Initiator.PARTICIPANT,
        )
    }

    fun logFollowUpTreatmentNotificationDismissed() {
        log(
            event = Event.NewFollowUpTreatmentNotificationDismissed,
            initiator = StatisticEvent.Initiator.PARTICIPANT,
        )
    }
    //</editor-fold>
}
