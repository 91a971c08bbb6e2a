package health.mentalis.shared

import health.mentalis.shared.rest.EmergencyContactApi
import health.mentalis.shared.rest.clients.EmergencyContactRestClient
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds EmergencyContactApi to a single EmergencyContactRestClient; the locator is read from the builder only
 * when the provider first runs.
 */
internal class EmergencyContactApiBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<EmergencyContactApi> {

    override fun invoke(): Binding<EmergencyContactApi> =
        binding(EmergencyContactApi::class).apply { bindingProvider = singleton { EmergencyContactRestClient(builder.serviceLocator) } }
}
