/*
 * Produces the service-locator binding for FollowUpTreatmentStepDao, keyed by that class, with
 * singleton wrapping a FollowUpTreatmentStepDaoFactory as its provider.
 */
package health.mentalis.shared

import health.mentalis.shared.database.FollowUpTreatmentStepDao
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FollowUpTreatmentStepDaoBinding(
  private val builder: ServiceLocatorBuilder,
) : () -> Binding<FollowUpTreatmentStepDao> {
  override fun invoke(): Binding<FollowUpTreatmentStepDao> =
      binding(FollowUpTreatmentStepDao::class).apply {
    // The same builder is passed on to the factory, so the DAO later receives the locator this
    // builder holds when the factory runs.
    bindingProvider = singleton(FollowUpTreatmentStepDaoFactory(builder))
  }
}
