/*
 * Produces the service-locator binding that maps AppContentApi to an AppContentRestClient built by
 * AppContentRestClientProvider.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.AppContentApi
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

class AppContentApiBinding(private val builder: ServiceLocatorBuilder) : () -> Binding<AppContentApi> {
    override fun invoke(): Binding<AppContentApi> {
        val typedBinding = binding(AppContentApi::class)
        // The provider receives the builder rather than its locator, so the locator is read only
        // when the provider runs, not when this binding is made.
        typedBinding.bindingProvider = singleton(AppContentRestClientProvider(builder))
        return typedBinding
    }
}
