/*
 * Creates a ConversationMessageDaoImpl from the builder's service locator, which is read only when
 * invoke runs, not when this factory is made.
 */
package health.mentalis.shared

import health.mentalis.shared.database.ConversationMessageDaoImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class ConversationMessageDaoFactory(
  private val builder: ServiceLocatorBuilder,
) : () -> ConversationMessageDaoImpl {
  override fun invoke(): ConversationMessageDaoImpl =
      ConversationMessageDaoImpl(builder.serviceLocator)
}
