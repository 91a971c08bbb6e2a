/*
 * Wires FollowUpTreatmentSyncJobScheduler to FollowUpTreatmentSyncJobSchedulerImpl through a
 * Binding whose provider comes from singleton. As an object implementing () -> Binding, it holds
 * no state between calls.
 */
package health.mentalis.android

import health.mentalis.android.jobs.followup.FollowUpTreatmentSyncJobSchedulerImpl
import health.mentalis.shared.jobs.followup.FollowUpTreatmentSyncJobScheduler
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton

object FollowUpTreatmentSyncJobSchedulerBindingFactory : () -> Binding<FollowUpTreatmentSyncJobScheduler> {

    override fun invoke(): Binding<FollowUpTreatmentSyncJobScheduler> {
        return binding(FollowUpTreatmentSyncJobScheduler::class).apply {
            // The no-argument constructor runs lazily inside the lambda, so building the binding
            // starts no job scheduling work.
            bindingProvider = singleton { FollowUpTreatmentSyncJobSchedulerImpl() }
        }
    }
}
