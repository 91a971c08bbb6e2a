package health.mentalis.shared

import health.mentalis.shared.database.contracts.appcontent.CmsInputListContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds CmsInputListContract to a single CmsInputListContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class CmsInputListContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<CmsInputListContract> {

    override fun invoke(): Binding<CmsInputListContract> =
        binding(CmsInputListContract::class).apply { bindingProvider = singleton { CmsInputListContract(builder.serviceLocator) } }
}
