package health.mentalis.shared

import health.mentalis.shared.database.contracts.appcontent.ContentBlockContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds ContentBlockContract to a single ContentBlockContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class ContentBlockContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<ContentBlockContract> {

    override fun invoke(): Binding<ContentBlockContract> =
        binding(ContentBlockContract::class).apply { bindingProvider = singleton { ContentBlockContract(builder.serviceLocator) } }
}
