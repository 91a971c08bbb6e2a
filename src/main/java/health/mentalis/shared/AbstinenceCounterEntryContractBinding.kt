package health.mentalis.shared

import health.mentalis.shared.database.contracts.AbstinenceCounterEntryContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds AbstinenceCounterEntryContract to a single AbstinenceCounterEntryContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class AbstinenceCounterEntryContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<AbstinenceCounterEntryContract> {

    override fun invoke(): Binding<AbstinenceCounterEntryContract> =
        binding(AbstinenceCounterEntryContract::class).apply { bindingProvider = singleton { AbstinenceCounterEntryContract(builder.serviceLocator) } }
}
