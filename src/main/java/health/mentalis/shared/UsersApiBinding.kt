/*
 * Builds the binding for UsersApi. The binding is keyed by the UsersApi type, while its singleton
 * provider constructs a UsersRestClient from the builder.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.UsersApi
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

@Suppress("detekt.ClassNaming")
internal class UsersApiBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<UsersApi> {
    
    override fun invoke(): Binding<UsersApi> = binding(UsersApi::class).apply {
        // The key and the provider's result type differ: UsersApi versus UsersRestClient.
        bindingProvider = singleton(UsersRestClientProvider(builder))
    }
}
