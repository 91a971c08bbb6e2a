/*
 * Binds the ParticipantItemPropertyApi interface to ParticipantItemPropertyRestClient, which is
 * created by a singleton-wrapped provider.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.ParticipantItemPropertyApi
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class ParticipantItemPropertyApiBinding(private val serviceLocatorBuilder: ServiceLocatorBuilder) :
    () -> Binding<ParticipantItemPropertyApi> {

    /**
     * The binding is keyed on the API interface, so code that looks up ParticipantItemPropertyApi
     * receives the REST client. The builder is passed on, so the locator is read only when the
     * provider runs.
     */
    override fun invoke(): Binding<ParticipantItemPropertyApi> = binding(ParticipantItemPropertyApi::class).apply {
        bindingProvider = singleton(ParticipantItemPropertyRestClientProvider(serviceLocatorBuilder))
    }
}
