/*
 * Creates a TrainingEventDaoImpl from the builder's service locator, read when invoke runs rather
 * than when the factory is made.
 */
package health.mentalis.shared

import health.mentalis.shared.database.TrainingEventDaoImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TrainingEventDaoFactory(
  private val builder: ServiceLocatorBuilder,
) : () -> TrainingEventDaoImpl {
  override fun invoke(): TrainingEventDaoImpl = TrainingEventDaoImpl(builder.serviceLocator)
}
