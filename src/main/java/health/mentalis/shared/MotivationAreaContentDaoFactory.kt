/*
 * Creates a MotivationAreaContentDaoImpl from the builder's service locator, which is read each
 * time invoke runs rather than at factory construction.
 */
package health.mentalis.shared

import health.mentalis.shared.database.MotivationAreaContentDaoImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class MotivationAreaContentDaoFactory(
  private val builder: ServiceLocatorBuilder,
) : () -> MotivationAreaContentDaoImpl {
  override fun invoke(): MotivationAreaContentDaoImpl =
      MotivationAreaContentDaoImpl(builder.serviceLocator)
}
