/*
 * Registers AbstinenceCounterEntryApi in the service locator, backed by a REST client factory. The
 * class is a no-argument function, so callers get the binding by invoking it.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.AbstinenceCounterEntryApi
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AbstinenceCounterEntryApiBinding(private val builder: ServiceLocatorBuilder) :
    () -> Binding<AbstinenceCounterEntryApi> {
    override fun invoke(): Binding<AbstinenceCounterEntryApi> =
        binding(AbstinenceCounterEntryApi::class).apply {
            // The factory is constructed and handed to singleton here, but not called, so building
            // this binding creates no REST client.
            bindingProvider = singleton(AbstinenceCounterEntryRestClientFactory(builder))
        }
}
