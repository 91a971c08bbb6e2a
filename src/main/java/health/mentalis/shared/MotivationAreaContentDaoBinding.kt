/*
 * Produces the service-locator binding for MotivationAreaContentDao, keyed by that class, with
 * singleton wrapping a MotivationAreaContentDaoFactory as its provider.
 */
package health.mentalis.shared

import health.mentalis.shared.database.MotivationAreaContentDao
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class MotivationAreaContentDaoBinding(
  private val builder: ServiceLocatorBuilder,
) : () -> Binding<MotivationAreaContentDao> {
  override fun invoke(): Binding<MotivationAreaContentDao> =
      binding(MotivationAreaContentDao::class).apply {
    // apply returns the binding itself once this provider is assigned, so callers get a binding
    // ready for use straight from invoke.
    bindingProvider = singleton(MotivationAreaContentDaoFactory(builder))
  }
}
