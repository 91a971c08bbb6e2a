/*
 * Builds StatisticEventLoggerFactoryImpl from the builder's service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.statistics.factory.StatisticEventLoggerFactoryImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class StatisticEventLoggerFactoryProvider(
    private val builder: ServiceLocatorBuilder
) : (
) -> StatisticEventLoggerFactoryImpl {
    override fun invoke(
    ): StatisticEventLoggerFactoryImpl {
        // builder.serviceLocator is read inside invoke, so the provider itself holds no locator
        // and each call asks the builder afresh.
        return StatisticEventLoggerFactoryImpl(
            serviceLocator = builder.serviceLocator
        )
    }
}
