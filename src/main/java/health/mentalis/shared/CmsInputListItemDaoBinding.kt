package health.mentalis.shared

import health.mentalis.shared.database.CmsInputListItemDao
import health.mentalis.shared.database.CmsInputListItemDaoImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds CmsInputListItemDao to a single CmsInputListItemDaoImpl; the locator is read from the builder only
 * when the provider first runs.
 */
internal class CmsInputListItemDaoBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<CmsInputListItemDao> {

    override fun invoke(): Binding<CmsInputListItemDao> =
        binding(CmsInputListItemDao::class).apply { bindingProvider = singleton { CmsInputListItemDaoImpl(builder.serviceLocator) } }
}
