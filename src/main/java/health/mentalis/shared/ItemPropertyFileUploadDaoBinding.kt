/*
 * Binds the ItemPropertyFileUploadDao interface to ItemPropertyFileUploadDaoImpl. The class acts
 * as a no-argument function producing the Binding.
 */
package health.mentalis.shared

import health.mentalis.shared.database.ItemPropertyFileUploadDao
import health.mentalis.shared.database.ItemPropertyFileUploadDaoImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class ItemPropertyFileUploadDaoBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<ItemPropertyFileUploadDao> {
    /**
     * Every call goes through binding again and sets bindingProvider inside apply. apply then
     * returns that configured Binding.
     */
    override fun invoke(): Binding<ItemPropertyFileUploadDao> =
        binding(ItemPropertyFileUploadDao::class).apply {
            bindingProvider = singleton {
                // The DAO is only created when the provider lambda runs. The service locator is
                // taken from the builder at that time.
                ItemPropertyFileUploadDaoImpl(serviceLocator = builder.serviceLocator)
            }
        }
}
