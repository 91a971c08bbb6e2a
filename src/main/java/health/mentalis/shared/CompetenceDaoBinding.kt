/*
 * Produces the service-locator binding for CompetenceDao, keyed by its class, whose provider is
 * singleton wrapping a CompetenceDaoFactory sharing this builder.
 */
package health.mentalis.shared

import health.mentalis.shared.database.CompetenceDao
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class CompetenceDaoBinding(
  private val builder: ServiceLocatorBuilder,
) : () -> Binding<CompetenceDao> {
  override fun invoke(): Binding<CompetenceDao> = binding(CompetenceDao::class).apply {
    // apply returns the binding itself once this provider is assigned, so invoke's result arrives
    // ready for use.
    bindingProvider = singleton(CompetenceDaoFactory(builder))
  }
}
