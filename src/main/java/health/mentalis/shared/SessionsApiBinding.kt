package health.mentalis.shared

import health.mentalis.shared.rest.SessionsApi
import health.mentalis.shared.rest.clients.SessionsRestClient
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds SessionsApi to a single SessionsRestClient; the locator is read from the builder only
 * when the provider first runs.
 */
internal class SessionsApiBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<SessionsApi> {

    override fun invoke(): Binding<SessionsApi> =
        binding(SessionsApi::class).apply { bindingProvider = singleton { SessionsRestClient(builder.serviceLocator) } }
}
