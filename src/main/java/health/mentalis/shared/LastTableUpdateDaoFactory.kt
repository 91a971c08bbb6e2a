/*
 * Creates a LastTableUpdateDaoImpl from the builder's service locator, read when invoke runs, not
 * when the factory is made.
 */
package health.mentalis.shared

import health.mentalis.shared.database.LastTableUpdateDaoImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class LastTableUpdateDaoFactory(
  private val builder: ServiceLocatorBuilder,
) : () -> LastTableUpdateDaoImpl {
  override fun invoke(): LastTableUpdateDaoImpl = LastTableUpdateDaoImpl(builder.serviceLocator)
}
