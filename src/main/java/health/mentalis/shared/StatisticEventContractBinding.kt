/*
 * Binds StatisticEventContract to a singleton provider that wraps StatisticEventContractFactory.
 * The same builder is passed through so the locator is reached later.
 */
package health.mentalis.shared

import health.mentalis.shared.database.contracts.StatisticEventContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class StatisticEventContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<StatisticEventContract> {
    /**
     * Each invoke yields a new Binding and factory without constructing the contract.
     */
    override fun invoke(): Binding<StatisticEventContract> =
        binding(StatisticEventContract::class).apply { bindingProvider = singleton(StatisticEventContractFactory(builder)) }
}
