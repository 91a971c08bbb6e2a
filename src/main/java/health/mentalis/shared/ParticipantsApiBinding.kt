/*
 * Binds the ParticipantsApi type to a REST client: the binding is keyed by ParticipantsApi, while
 * its singleton provider wraps a factory that builds a ParticipantsRestClient.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.ParticipantsApi
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class ParticipantsApiBinding(
  private val builder: ServiceLocatorBuilder,
) : () -> Binding<ParticipantsApi> {
  override fun invoke(): Binding<ParticipantsApi> = binding(ParticipantsApi::class).apply {
    // The key is the interface while the factory builds the concrete client, so lookups by
    // ParticipantsApi receive a ParticipantsRestClient.
    bindingProvider = singleton(ParticipantsRestClientFactory(builder))
  }
}
