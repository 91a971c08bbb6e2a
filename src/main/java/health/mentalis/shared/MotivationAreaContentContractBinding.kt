package health.mentalis.shared

import health.mentalis.shared.database.contracts.appcontent.MotivationAreaContentContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds MotivationAreaContentContract to a single MotivationAreaContentContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class MotivationAreaContentContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<MotivationAreaContentContract> {

    override fun invoke(): Binding<MotivationAreaContentContract> =
        binding(MotivationAreaContentContract::class).apply { bindingProvider = singleton { MotivationAreaContentContract(builder.serviceLocator) } }
}
