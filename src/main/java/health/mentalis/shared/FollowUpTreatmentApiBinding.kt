/*
 * Registers FollowUpTreatmentApi for the service locator: invoke returns a binding keyed by the
 * interface's class object whose singleton provider builds a FollowUpTreatmentRestClient from the
 * builder's locator.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.FollowUpTreatmentApi
import health.mentalis.shared.rest.clients.FollowUpTreatmentRestClient
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FollowUpTreatmentApiBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<FollowUpTreatmentApi> {

    override fun invoke(): Binding<FollowUpTreatmentApi> =
        binding(FollowUpTreatmentApi::class).apply {
            // Code that resolves FollowUpTreatmentApi through this binding receives a
            // FollowUpTreatmentRestClient, and the builder's locator is read only when that
            // factory lambda executes.
            bindingProvider = singleton { FollowUpTreatmentRestClient(builder.serviceLocator) }
        }
}
