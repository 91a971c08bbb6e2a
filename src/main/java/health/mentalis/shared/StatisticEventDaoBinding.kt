package health.mentalis.shared

import health.mentalis.shared.database.StatisticEventDao
import health.mentalis.shared.database.StatisticEventDaoImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds StatisticEventDao to a single StatisticEventDaoImpl; the locator is read from the builder only
 * when the provider first runs.
 */
internal class StatisticEventDaoBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<StatisticEventDao> {

    override fun invoke(): Binding<StatisticEventDao> =
        binding(StatisticEventDao::class).apply { bindingProvider = singleton { StatisticEventDaoImpl(builder.serviceLocator) } }
}
