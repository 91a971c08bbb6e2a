package health.mentalis.shared

import health.mentalis.shared.database.CmsInputListDao
import health.mentalis.shared.database.CmsInputListDaoImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds CmsInputListDao to a single CmsInputListDaoImpl; the locator is read from the builder only
 * when the provider first runs.
 */
internal class CmsInputListDaoBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<CmsInputListDao> {

    override fun invoke(): Binding<CmsInputListDao> =
        binding(CmsInputListDao::class).apply { bindingProvider = singleton { CmsInputListDaoImpl(builder.serviceLocator) } }
}
