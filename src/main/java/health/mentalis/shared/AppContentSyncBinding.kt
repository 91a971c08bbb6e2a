/*
 * Supplies the AppContentSync entry for the service locator: invoking an instance creates a
 * binding keyed by the AppContentSync type whose singleton provider builds AppContentSyncImpl.
 */
package health.mentalis.shared

import health.mentalis.shared.sync.appcontent.AppContentSync
import health.mentalis.shared.sync.appcontent.AppContentSyncImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AppContentSyncBinding(private val builder: ServiceLocatorBuilder) :
    () -> Binding<AppContentSync> {

    /**
     * builder.serviceLocator is read inside the lambda, so it is fetched when the provider runs
     * rather than when invoke is called.
     */
    override fun invoke(): Binding<AppContentSync> =
        binding(AppContentSync::class).apply { bindingProvider = singleton { AppContentSyncImpl(builder.serviceLocator) } }
}
