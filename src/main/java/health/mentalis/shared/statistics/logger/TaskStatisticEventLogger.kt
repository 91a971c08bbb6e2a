/*
 * Logs participant actions on a task under StatisticModule.Task. Construction forwards to
 * BaseStatisticEventLogger with the module fixed. Each of the four methods sends one private Event
 * constant with PARTICIPANT as initiator and attaches no data and no uuids.
 */
package health.mentalis.shared.statistics.logger

import health.mentalis.shared.model.database.StatisticEvent
import health.mentalis.shared.statistics.BaseStatisticEventLogger
import health.mentalis.shared.statistics.StatisticEventLoggerDataProvider
import health.mentalis.shared.statistics.StatisticModule
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * [StatisticEventLogger] for [StatisticModule.Task].
 */
class TaskStatisticEventLogger(
    serviceLocator: ServiceLocator,
    component: Component,
    view: View? = null,
    dataProvider: StatisticEventLoggerDataProvider? = null,
) :
    BaseStatisticEventLogger<TaskStatisticEventLogger.Component, TaskStatisticEventLogger.View>(
        serviceLocator = serviceLocator,
        module = StatisticModule.Task,
        component = component,
        view = view,
        dataProvider = dataProvider,
    ) {

    /**
     * All general components within the [StatisticModule.Task].
     */
    enum class Component {
        TrainingScreen,
        TaskVideoScreen,
    }

    /**
     * All general views within a [Component] and [StatisticModule.Task].
     */
    enum class View {
        /**
         * Unlike the other loggers here, View has a constant, so this logger can be built with a
         * non-null view.
         */
        TaskView,
    }

    /**
     * All general events within a [View], [Component], and [StatisticModule.Task].
     */
    private enum class Event {
        /**
         * Private, so these four events are reachable only through the methods below.
         */
        TaskOpened,
        TaskResolved,
        TaskNavigateToPrevious,
        TaskNavigateToNext;
    }

    //<editor-fold desc="Logger">
    fun logTaskOpened() {
        log(
            event = Event.TaskOpened,
            initiator = StatisticEvent.Initiator.PARTICIPANT,
        )
    }

    fun logTaskResolved() {
        log(
            event = Event.TaskResolved,
            initiator = StatisticEvent.Initiator.PARTICIPANT,
        )
    }

    fun logTaskNavigateToPrevious() {
        // Moving to the previous task and moving to the next are separate events rather than one
        // event carrying a direction value.
        log(
            event = Event.TaskNavigateToPrevious,
            initiator = StatisticEvent.Initiator.PARTICIPANT,
        )
    }

    fun logTaskNavigateToNext() {
        log(
            event = Event.TaskNavigateToNext,
            initiator = StatisticEvent.Initiator.PARTICIPANT,
        )
    }
    //</editor-fold>
}
