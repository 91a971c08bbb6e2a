package health.mentalis.shared.statistics.logger

import health.mentalis.shared.statistics.BaseStatisticEventLogger
import health.mentalis.shared.statistics.StatisticEventLoggerDataProvider
import health.mentalis.shared.statistics.StatisticModule
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * [StatisticEventLogger] for [StatisticModule.Motivation].
 */
class MotivationStatisticEventLogger(
    serviceLocator: ServiceLocator,
    component: Component,
    view: View? = null,
    dataProvider: StatisticEventLoggerDataProvider? = null,
) :
    BaseStatisticEventLogger<MotivationStatisticEventLogger.Component, MotivationStatisticEventLogger.View>(
        serviceLocator = serviceLocator,
        module = StatisticModule.Motivation,
        component = component,
        view = view,
        dataProvider = dataProvider,
    ) {

    /**
     * All general components within the [StatisticModule.Motivation].
     */
    enum class Component {
        /**
         * The only component. View has no constants, so the view argument can only be null.
         */
        MotivationAreaScreen,
    }

    /**
     * All general views within a [Component] and [StatisticModule.Motivation].
     */
    enum class View

    /**
     * All general events within a [View], [Component], and [StatisticModule.Motivation].
     */
    private enum class Event {
        /**
         * The lone semicolon leaves the enum with no constants, so this logger defines no events
         * and no log methods of its own.
         */
        ;
    }
}
