/*
 * Creates the service-locator binding for StatisticEventLoggerFactory, backed by a provider,
 * wrapped by singleton, that constructs StatisticEventLoggerFactoryImpl.
 */
package health.mentalis.shared

import health.mentalis.shared.statistics.factory.StatisticEventLoggerFactory
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class StatisticEventLoggerFactoryBinding(
    private val builder: ServiceLocatorBuilder
) : (
) -> Binding<StatisticEventLoggerFactory> {
    override fun invoke(
    ): Binding<StatisticEventLoggerFactory> {
        val binding = binding(StatisticEventLoggerFactory::class)
        // The provider gets only the builder, so the locator it needs is read later, when an
        // instance is requested.
        binding.bindingProvider = singleton(
            StatisticEventLoggerFactoryProvider(
                builder
            )
        )
        return binding
    }
}
