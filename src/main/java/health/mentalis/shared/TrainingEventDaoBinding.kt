/*
 * Produces the service-locator binding for TrainingEventDao, keyed by its class, with singleton
 * wrapping a TrainingEventDaoFactory as its provider.
 */
package health.mentalis.shared

import health.mentalis.shared.database.TrainingEventDao
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TrainingEventDaoBinding(
  private val builder: ServiceLocatorBuilder,
) : () -> Binding<TrainingEventDao> {
  override fun invoke(): Binding<TrainingEventDao> = binding(TrainingEventDao::class).apply {
    // apply returns the binding itself after this assignment, so invoke yields it with the
    // provider already in place.
    bindingProvider = singleton(TrainingEventDaoFactory(builder))
  }
}
