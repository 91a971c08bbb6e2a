/*
 * Creates a ParticipantsRestClient from the builder's service locator, read when invoke runs
 * rather than when this factory is constructed.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.clients.ParticipantsRestClient
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class ParticipantsRestClientFactory(
  private val builder: ServiceLocatorBuilder,
) : () -> ParticipantsRestClient {
  override fun invoke(): ParticipantsRestClient = ParticipantsRestClient(builder.serviceLocator)
}
