/*
 * Creates a StatisticEventContract from the service locator that the builder holds when invoke
 * runs.
 */
package health.mentalis.shared

import health.mentalis.shared.database.contracts.StatisticEventContract
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class StatisticEventContractFactory(
    private val builder: ServiceLocatorBuilder
) : () -> StatisticEventContract {
    override fun invoke(): StatisticEventContract = StatisticEventContract(builder.serviceLocator)
}
