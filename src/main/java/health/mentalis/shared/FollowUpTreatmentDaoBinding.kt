/*
 * Produces the service-locator binding for FollowUpTreatmentDao, keyed by that class, whose
 * provider is singleton wrapping a FollowUpTreatmentDaoFactory.
 */
package health.mentalis.shared

import health.mentalis.shared.database.FollowUpTreatmentDao
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FollowUpTreatmentDaoBinding(
  private val builder: ServiceLocatorBuilder,
) : () -> Binding<FollowUpTreatmentDao> {
  override fun invoke(): Binding<FollowUpTreatmentDao> =
      binding(FollowUpTreatmentDao::class).apply {
    // apply returns the binding object itself after this assignment, so each invoke yields a
    // binding already carrying its provider.
    bindingProvider = singleton(FollowUpTreatmentDaoFactory(builder))
  }
}
