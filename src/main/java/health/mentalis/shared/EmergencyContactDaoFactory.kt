/*
 * Creates an EmergencyContactDaoImpl from the builder's service locator, looked up when invoke
 * runs rather than at factory construction.
 */
package health.mentalis.shared

import health.mentalis.shared.database.EmergencyContactDaoImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class EmergencyContactDaoFactory(
  private val builder: ServiceLocatorBuilder,
) : () -> EmergencyContactDaoImpl {
  override fun invoke(): EmergencyContactDaoImpl = EmergencyContactDaoImpl(builder.serviceLocator)
}
