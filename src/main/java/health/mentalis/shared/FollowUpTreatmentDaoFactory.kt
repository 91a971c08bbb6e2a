/*
 * Creates a FollowUpTreatmentDaoImpl from the builder's service locator; the locator is read
 * inside invoke, so whichever one the builder holds then is used.
 */
package health.mentalis.shared

import health.mentalis.shared.database.FollowUpTreatmentDaoImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FollowUpTreatmentDaoFactory(
  private val builder: ServiceLocatorBuilder,
) : () -> FollowUpTreatmentDaoImpl {
  override fun invoke(): FollowUpTreatmentDaoImpl =
      FollowUpTreatmentDaoImpl(builder.serviceLocator)
}
