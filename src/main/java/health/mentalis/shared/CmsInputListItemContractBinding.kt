package health.mentalis.shared

import health.mentalis.shared.database.contracts.appcontent.CmsInputListItemContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds CmsInputListItemContract to a single CmsInputListItemContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class CmsInputListItemContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<CmsInputListItemContract> {

    override fun invoke(): Binding<CmsInputListItemContract> =
        binding(CmsInputListItemContract::class).apply { bindingProvider = singleton { CmsInputListItemContract(builder.serviceLocator) } }
}
