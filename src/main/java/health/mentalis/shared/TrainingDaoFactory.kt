/*
 * Creates a TrainingDaoImpl from the builder's service locator, read each time invoke runs, not at
 * factory construction.
 */
package health.mentalis.shared

import health.mentalis.shared.database.TrainingDaoImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TrainingDaoFactory(
  private val builder: ServiceLocatorBuilder,
) : () -> TrainingDaoImpl {
  override fun invoke(): TrainingDaoImpl = TrainingDaoImpl(builder.serviceLocator)
}
