package health.mentalis.shared

import health.mentalis.shared.database.StimulusDao
import health.mentalis.shared.database.StimulusDaoImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds StimulusDao to a single StimulusDaoImpl; the locator is read from the builder only
 * when the provider first runs.
 */
internal class StimulusDaoBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<StimulusDao> {

    override fun invoke(): Binding<StimulusDao> =
        binding(StimulusDao::class).apply { bindingProvider = singleton { StimulusDaoImpl(builder.serviceLocator) } }
}
