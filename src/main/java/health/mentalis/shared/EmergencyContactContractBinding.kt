package health.mentalis.shared

import health.mentalis.shared.database.contracts.EmergencyContactContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds EmergencyContactContract to a single EmergencyContactContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class EmergencyContactContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<EmergencyContactContract> {

    override fun invoke(): Binding<EmergencyContactContract> =
        binding(EmergencyContactContract::class).apply { bindingProvider = singleton { EmergencyContactContract(builder.serviceLocator) } }
}
