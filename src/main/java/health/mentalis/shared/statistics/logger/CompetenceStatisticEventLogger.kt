/*
 * Ties the competence intro video screen to StatisticModule.Competence and passes its component,
 * optional view and data provider to BaseStatisticEventLogger, without adding log methods of its
 * own.
 */
package health.mentalis.shared.statistics.logger

import health.mentalis.shared.statistics.BaseStatisticEventLogger
import health.mentalis.shared.statistics.StatisticEventLoggerDataProvider
import health.mentalis.shared.statistics.StatisticModule
import health.mentalis.shared.util.servicelocator.ServiceLocator

class CompetenceStatisticEventLogger(
    serviceLocator: ServiceLocator,
    component: Component,
    view: View? = null,
    dataProvider: StatisticEventLoggerDataProvider? = null
) : BaseStatisticEventLogger<CompetenceStatisticEventLogger.Component, CompetenceStatisticEventLogger.View>(
    serviceLocator = serviceLocator,
    module = StatisticModule.Competence,
    component = component,
    view = view,
    dataProvider = dataProvider
) {

    enum class Component {
        CompetenceIntroVideoScreen
    }

    /**
     * View and Event are both empty, so the view is always null and this logger defines no events
     * of its own.
     */
    enum class View

    private enum class Event
}
