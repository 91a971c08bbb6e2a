package health.mentalis.shared

import health.mentalis.shared.database.ParticipantInputListDao
import health.mentalis.shared.database.ParticipantInputListDaoImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds ParticipantInputListDao to a single ParticipantInputListDaoImpl; the locator is read from the builder only
 * when the provider first runs.
 */
internal class ParticipantInputListDaoBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<ParticipantInputListDao> {

    override fun invoke(): Binding<ParticipantInputListDao> =
        binding(ParticipantInputListDao::class).apply { bindingProvider = singleton { ParticipantInputListDaoImpl(builder.serviceLocator) } }
}
