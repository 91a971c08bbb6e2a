/*
 * Maps the AppointmentsApi type to AppointmentsRestClient. Invoking an instance yields a binding
 * keyed by AppointmentsApi whose singleton provider constructs the REST client from the builder's
 * locator.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.AppointmentsApi
import health.mentalis.shared.rest.clients.AppointmentsRestClient
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AppointmentsApiBinding(private val builder: ServiceLocatorBuilder) :
    () -> Binding<AppointmentsApi> {

    /**
     * Callers resolving AppointmentsApi get this client without naming AppointmentsRestClient; the
     * locator is read from the builder only when the provider runs.
     */
    override fun invoke(): Binding<AppointmentsApi> =
        binding(AppointmentsApi::class).apply { bindingProvider = singleton { AppointmentsRestClient(builder.serviceLocator) } }
}
