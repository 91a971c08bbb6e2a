package health.mentalis.shared

import health.mentalis.shared.database.ContentBlockDao
import health.mentalis.shared.database.ContentBlockDaoImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds ContentBlockDao to a single ContentBlockDaoImpl; the locator is read from the builder only
 * when the provider first runs.
 */
internal class ContentBlockDaoBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<ContentBlockDao> {

    override fun invoke(): Binding<ContentBlockDao> =
        binding(ContentBlockDao::class).apply { bindingProvider = singleton { ContentBlockDaoImpl(builder.serviceLocator) } }
}
