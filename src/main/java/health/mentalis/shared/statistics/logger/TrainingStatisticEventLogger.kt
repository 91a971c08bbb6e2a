package health.mentalis.shared.statistics.logger

import health.mentalis.shared.statistics.BaseStatisticEventLogger
import health.mentalis.shared.statistics.StatisticEventLoggerDataProvider
import health.mentalis.shared.statistics.StatisticModule
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * [StatisticEventLogger] for [StatisticModule.Training].
 */
class TrainingStatisticEventLogger(
    serviceLocator: ServiceLocator,
    component: Component,
    view: View? = null,
    dataProvider: StatisticEventLoggerDataProvider? = null,
) :
    BaseStatisticEventLogger<TrainingStatisticEventLogger.Component, TrainingStatisticEventLogger.View>(
        serviceLocator = serviceLocator,
        module = StatisticModule.Training,
        component = component,
        view = view,
        dataProvider = dataProvider,
    ) {

    /**
     * All general components within the [StatisticModule.Training].
     */
    enum class Component {
        /**
         * The only component. View has no constants, so the view argument can only be null.
         */
        TrainingScreen,
    }

    /**
     * All general views within a [Component] and [StatisticModule.Training].
     */
    enum class View

    /**
     * All general events within a [View], [Component], and [StatisticModule.Training].
     */
    private enum class Event {
        /**
         * The lone semicolon leaves the enum with no constants, so this logger defines no events
         * and no log methods of its own.
         */
        ;
    }
}
