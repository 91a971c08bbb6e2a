/*
 * Produces the service-locator binding for ConversationMessageDao, keyed by that class, with
 * singleton wrapping a ConversationMessageDaoFactory as its provider.
 */
package health.mentalis.shared

import health.mentalis.shared.database.ConversationMessageDao
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class ConversationMessageDaoBinding(
  private val builder: ServiceLocatorBuilder,
) : () -> Binding<ConversationMessageDao> {
  override fun invoke(): Binding<ConversationMessageDao> =
      binding(ConversationMessageDao::class).apply {
    // The factory is passed to singleton instead of being called here, so how often a
    // ConversationMessageDaoImpl gets built is decided by that provider.
    bindingProvider = singleton(ConversationMessageDaoFactory(builder))
  }
}
