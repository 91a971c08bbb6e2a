package health.mentalis.shared

import health.mentalis.shared.database.contracts.ItemPropertyFileUploadContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds ItemPropertyFileUploadContract to a single ItemPropertyFileUploadContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class ItemPropertyFileUploadContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<ItemPropertyFileUploadContract> {

    override fun invoke(): Binding<ItemPropertyFileUploadContract> =
        binding(ItemPropertyFileUploadContract::class).apply { bindingProvider = singleton { ItemPropertyFileUploadContract(builder.serviceLocator) } }
}
