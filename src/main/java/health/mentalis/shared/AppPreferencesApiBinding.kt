package health.mentalis.shared

import health.mentalis.shared.rest.AppPreferencesApi
import health.mentalis.shared.rest.clients.AppPreferencesRestClient
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds AppPreferencesApi to a single AppPreferencesRestClient; the locator is read from the builder only
 * when the provider first runs.
 */
internal class AppPreferencesApiBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<AppPreferencesApi> {

    override fun invoke(): Binding<AppPreferencesApi> =
        binding(AppPreferencesApi::class).apply { bindingProvider = singleton { AppPreferencesRestClient(builder.serviceLocator) } }
}
