/*
 * Builds the Binding for EmergencyContactSyncJobScheduler, pairing the shared interface with its
 * Android implementation. The factory needs no state, so it is an object typed as a function
 * returning the binding.
 */
package health.mentalis.android

import health.mentalis.android.jobs.emergency.EmergencyContactSyncJobSchedulerImpl
import health.mentalis.shared.jobs.emergency.EmergencyContactSyncJobScheduler
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton

object EmergencyContactSyncJobSchedulerBindingFactory : () -> Binding<EmergencyContactSyncJobScheduler> {

    override fun invoke(): Binding<EmergencyContactSyncJobScheduler> {
        return binding(EmergencyContactSyncJobScheduler::class).apply {
            // EmergencyContactSyncJobSchedulerImpl is created only when the provider runs this
            // lambda, not when invoke assembles the binding.
            bindingProvider = singleton { EmergencyContactSyncJobSchedulerImpl() }
        }
    }
}
