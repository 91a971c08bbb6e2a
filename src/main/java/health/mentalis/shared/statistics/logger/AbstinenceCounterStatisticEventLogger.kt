/*
 * Ties the abstinence counter screen to StatisticModule.AbstinenceCounter and hands the locator,
 * component, view and data provider to BaseStatisticEventLogger; it adds no log methods of its
 * own.
 */
package health.mentalis.shared.statistics.logger

import health.mentalis.shared.statistics.BaseStatisticEventLogger
import health.mentalis.shared.statistics.StatisticEventLoggerDataProvider
import health.mentalis.shared.statistics.StatisticModule
import health.mentalis.shared.util.servicelocator.ServiceLocator

class AbstinenceCounterStatisticEventLogger(
    serviceLocator: ServiceLocator,
    component: Component,
    view: View? = null,
    dataProvider: StatisticEventLoggerDataProvider? = null
) : BaseStatisticEventLogger<AbstinenceCounterStatisticEventLogger.Component, AbstinenceCounterStatisticEventLogger.View>(
    serviceLocator = serviceLocator,
    module = StatisticModule.AbstinenceCounter,
    component = component,
    view = view,
    dataProvider = dataProvider
) {

    enum class Component {
        AbstinenceCounterScreen
    }

    /**
     * View has no constants, so the view argument can only be null.
     */
    enum class View

    /**
     * Event is empty, so this logger logs no module-specific events.
     */
    private enum class Event
}
