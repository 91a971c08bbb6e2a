/*
 * Produces the service-locator binding for LastTableUpdateDao, keyed by its class, whose provider
 * is singleton wrapping a LastTableUpdateDaoFactory.
 */
package health.mentalis.shared

import health.mentalis.shared.database.LastTableUpdateDao
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class LastTableUpdateDaoBinding(
  private val builder: ServiceLocatorBuilder,
) : () -> Binding<LastTableUpdateDao> {
  override fun invoke(): Binding<LastTableUpdateDao> = binding(LastTableUpdateDao::class).apply {
    // Assigning the factory through singleton defers creating the DAO until the provider calls it,
    // not when this binding is built.
    bindingProvider = singleton(LastTableUpdateDaoFactory(builder))
  }
}
