package health.mentalis.shared

import health.mentalis.shared.rest.StatisticEventsApi
import health.mentalis.shared.rest.clients.StatisticEventsRestClient
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds StatisticEventsApi to a single StatisticEventsRestClient; the locator is read from the builder only
 * when the provider first runs.
 */
internal class StatisticEventsApiBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<StatisticEventsApi> {

    override fun invoke(): Binding<StatisticEventsApi> =
        binding(StatisticEventsApi::class).apply { bindingProvider = singleton { StatisticEventsRestClient(builder.serviceLocator) } }
}
