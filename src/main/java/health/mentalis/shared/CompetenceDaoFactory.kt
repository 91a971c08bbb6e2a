/*
 * Creates a CompetenceDaoImpl from the builder's service locator, read at each invoke rather than
 * when the factory is constructed.
 */
package health.mentalis.shared

import health.mentalis.shared.database.CompetenceDaoImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class CompetenceDaoFactory(
  private val builder: ServiceLocatorBuilder,
) : () -> CompetenceDaoImpl {
  override fun invoke(): CompetenceDaoImpl = CompetenceDaoImpl(builder.serviceLocator)
}
