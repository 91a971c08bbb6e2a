package health.mentalis.shared

import health.mentalis.shared.database.TrainingDao
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds TrainingDao to a single instance made by TrainingDaoFactory; the locator is read from the builder only
 * when the provider first runs.
 */
internal class TrainingDaoBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<TrainingDao> {

    override fun invoke(): Binding<TrainingDao> =
        binding(TrainingDao::class).apply { bindingProvider = singleton(TrainingDaoFactory(builder)) }
}
