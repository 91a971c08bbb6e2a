package health.mentalis.shared

import health.mentalis.shared.database.ParticipantInputListItemDao
import health.mentalis.shared.database.ParticipantInputListItemDaoImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds ParticipantInputListItemDao to a single ParticipantInputListItemDaoImpl; the locator is read from the builder only
 * when the provider first runs.
 */
internal class ParticipantInputListItemDaoBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<ParticipantInputListItemDao> {

    override fun invoke(): Binding<ParticipantInputListItemDao> =
        binding(ParticipantInputListItemDao::class).apply { bindingProvider = singleton { ParticipantInputListItemDaoImpl(builder.serviceLocator) } }
}
