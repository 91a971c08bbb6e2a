package health.mentalis.shared

import health.mentalis.shared.database.contracts.TemporaryMessageContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds TemporaryMessageContract to a single TemporaryMessageContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class TemporaryMessageContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<TemporaryMessageContract> {

    override fun invoke(): Binding<TemporaryMessageContract> =
        binding(TemporaryMessageContract::class).apply { bindingProvider = singleton { TemporaryMessageContract(builder.serviceLocator) } }
}
