package health.mentalis.shared

import health.mentalis.shared.rest.AppVersionsApi
import health.mentalis.shared.rest.clients.AppVersionsRestClient
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds AppVersionsApi to a single AppVersionsRestClient; the locator is read from the builder only
 * when the provider first runs.
 */
internal class AppVersionsApiBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<AppVersionsApi> {

    override fun invoke(): Binding<AppVersionsApi> =
        binding(AppVersionsApi::class).apply { bindingProvider = singleton { AppVersionsRestClient(builder.serviceLocator) } }
}
