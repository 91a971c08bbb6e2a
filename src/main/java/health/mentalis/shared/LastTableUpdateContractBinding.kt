package health.mentalis.shared

import health.mentalis.shared.database.contracts.LastTableUpdateContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds LastTableUpdateContract to a single LastTableUpdateContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class LastTableUpdateContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<LastTableUpdateContract> {

    override fun invoke(): Binding<LastTableUpdateContract> =
        binding(LastTableUpdateContract::class).apply { bindingProvider = singleton { LastTableUpdateContract(builder.serviceLocator) } }
}
