package health.mentalis.shared

import health.mentalis.shared.database.contracts.appcontent.CmsItemPropertyContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds CmsItemPropertyContract to a single CmsItemPropertyContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class CmsItemPropertyContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<CmsItemPropertyContract> {

    override fun invoke(): Binding<CmsItemPropertyContract> =
        binding(CmsItemPropertyContract::class).apply { bindingProvider = singleton { CmsItemPropertyContract(builder.serviceLocator) } }
}
