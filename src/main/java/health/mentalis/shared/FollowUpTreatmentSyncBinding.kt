/*
 * Creates a binding for FollowUpTreatmentSync when this no-argument function object is invoked,
 * setting its provider to a singleton factory that builds FollowUpTreatmentSyncImpl from the
 * builder's service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.sync.followup.FollowUpTreatmentSync
import health.mentalis.shared.sync.followup.FollowUpTreatmentSyncImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FollowUpTreatmentSyncBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<FollowUpTreatmentSync> {

    override fun invoke(): Binding<FollowUpTreatmentSync> =
        binding(FollowUpTreatmentSync::class).apply {
            // Because builder.serviceLocator sits inside the lambda, it is evaluated when the
            // singleton factory is called, not when invoke assembles the binding, so the builder
            // must hold the locator by then.
            bindingProvider = singleton { FollowUpTreatmentSyncImpl(builder.serviceLocator) }
        }
}
