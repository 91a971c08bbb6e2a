/*
 * Constructs a ParticipantItemPropertyRestClient from the builder's service locator, which is read
 * on every invoke rather than captured at construction.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.clients.ParticipantItemPropertyRestClient
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class ParticipantItemPropertyRestClientProvider(private val serviceLocatorBuilder: ServiceLocatorBuilder) :
    () -> ParticipantItemPropertyRestClient {

    override fun invoke(): ParticipantItemPropertyRestClient = ParticipantItemPropertyRestClient(serviceLocatorBuilder.serviceLocator)
}
