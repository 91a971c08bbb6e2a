/*
 * Produces the service-locator binding for EmergencyContactDao, keyed by its class, with singleton
 * around an EmergencyContactDaoFactory as provider.
 */
package health.mentalis.shared

import health.mentalis.shared.database.EmergencyContactDao
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class EmergencyContactDaoBinding(
  private val builder: ServiceLocatorBuilder,
) : () -> Binding<EmergencyContactDao> {
  override fun invoke(): Binding<EmergencyContactDao> = binding(EmergencyContactDao::class).apply {
    // No DAO is created here; construction is deferred to the factory, which runs only when the
    // provider calls it.
    bindingProvider = singleton(EmergencyContactDaoFactory(builder))
  }
}
