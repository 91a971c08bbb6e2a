package health.mentalis.shared

import health.mentalis.shared.database.CmsItemPropertyDao
import health.mentalis.shared.database.CmsItemPropertyDaoImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds CmsItemPropertyDao to a single CmsItemPropertyDaoImpl; the locator is read from the builder only
 * when the provider first runs.
 */
internal class CmsItemPropertyDaoBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<CmsItemPropertyDao> {

    override fun invoke(): Binding<CmsItemPropertyDao> =
        binding(CmsItemPropertyDao::class).apply { bindingProvider = singleton { CmsItemPropertyDaoImpl(builder.serviceLocator) } }
}
