package health.mentalis.shared

import health.mentalis.shared.database.contracts.AppointmentContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds AppointmentContract to a single AppointmentContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class AppointmentContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<AppointmentContract> {

    override fun invoke(): Binding<AppointmentContract> =
        binding(AppointmentContract::class).apply { bindingProvider = singleton { AppointmentContract(builder.serviceLocator) } }
}
