/*
 * Creates a FollowUpTreatmentStepDaoImpl from the builder's service locator, which is read at each
 * invoke rather than when the factory is constructed.
 */
package health.mentalis.shared

import health.mentalis.shared.database.FollowUpTreatmentStepDaoImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FollowUpTreatmentStepDaoFactory(
  private val builder: ServiceLocatorBuilder,
) : () -> FollowUpTreatmentStepDaoImpl {
  override fun invoke(): FollowUpTreatmentStepDaoImpl =
      FollowUpTreatmentStepDaoImpl(builder.serviceLocator)
}
