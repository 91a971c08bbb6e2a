/*
 * Produces the binding that maps HttpClient to an instance built by HttpClientProvider, passing on
 * the builder for its locator.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.http.HttpClient
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

class HttpClientBinding(private val builder: ServiceLocatorBuilder) : () -> Binding<HttpClient> {
    override fun invoke(): Binding<HttpClient> {
        val typedBinding = binding(HttpClient::class)
        // The provider receives the builder rather than its locator, so the locator is read only
        // when the provider runs.
        typedBinding.bindingProvider = singleton(HttpClientProvider(builder))
        return typedBinding
    }
}
