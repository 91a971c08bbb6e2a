/*
 * Supplies a Binding for AppointmentSyncJobScheduler whose provider builds
 * AppointmentSyncJobSchedulerImpl. Unlike most scheduler interfaces bound in this package, this
 * one is imported from the android jobs package rather than the shared one.
 */
package health.mentalis.android

import health.mentalis.android.jobs.appointment.AppointmentSyncJobSchedulerImpl
import health.mentalis.android.jobs.appointment.AppointmentSyncJobScheduler
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton

object AppointmentSyncJobSchedulerBindingFactory : () -> Binding<AppointmentSyncJobScheduler> {

    override fun invoke(): Binding<AppointmentSyncJobScheduler> {
        return binding(AppointmentSyncJobScheduler::class).apply {
            // Creating the binding builds no scheduler; construction waits until the provider
            // evaluates the lambda.
            bindingProvider = singleton { AppointmentSyncJobSchedulerImpl() }
        }
    }
}
