/*
 * Adds ready-made screen and view lifecycle events on top of the abstract logger. Each event is
 * logged with no initiator, payload or explicit UUIDs, so the context UUIDs come only from the
 * data provider.
 */
package health.mentalis.shared.statistics

import health.mentalis.shared.util.servicelocator.ServiceLocator

@Suppress("MagicNumber")
abstract class BaseStatisticEventLogger<ComponentEnumType : Enum<ComponentEnumType>, ViewEnumType : Enum<ViewEnumType>>(
    serviceLocator: ServiceLocator,
    module: StatisticModule,
    component: ComponentEnumType,
    view: ViewEnumType?,
    dataProvider: StatisticEventLoggerDataProvider?
) : AbstractStatisticEventLogger<ComponentEnumType, ViewEnumType>(
    serviceLocator = serviceLocator,
    module = module,
    component = component,
    view = view,
    dataProvider = dataProvider,
) {
    fun logScreenEnter() {
        log(Event.ScreenEnter, null)
    }

    fun logScreenLeave() {
        log(Event.ScreenLeave, null)
    }

    fun logScreenHeartbeat() {
        log(Event.ScreenHeartbeat, null)
    }

    fun logViewEnter() {
        log(Event.ViewEnter, null)
    }

    fun logViewLeave() {
        log(Event.ViewLeave, null)
    }

    /**
     * The stored event names are these constant names, so renaming a constant changes the value
     * written to the database.
     */
    enum class Event { ScreenEnter, ScreenLeave, ScreenHeartbeat, ViewEnter, ViewLeave }
}
