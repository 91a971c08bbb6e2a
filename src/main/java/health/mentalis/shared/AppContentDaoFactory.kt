/*
 * Creates an AppContentDaoImpl from the builder's service locator, which is read each time invoke
 * runs rather than when the factory is built.
 */
package health.mentalis.shared

import health.mentalis.shared.database.AppContentDaoImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AppContentDaoFactory(
  private val builder: ServiceLocatorBuilder,
) : () -> AppContentDaoImpl {
  override fun invoke(): AppContentDaoImpl = AppContentDaoImpl(builder.serviceLocator)
}
