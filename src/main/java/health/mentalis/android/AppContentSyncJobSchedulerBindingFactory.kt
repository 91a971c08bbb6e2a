/*
 * Produces a Binding for the AppContentSyncJobScheduler type. Because it is an object implementing
 * () -> Binding, it can be passed anywhere a no-argument function that returns a binding is
 * expected.
 */
package health.mentalis.android

import health.mentalis.android.jobs.appcontent.AppContentSyncJobSchedulerImpl
import health.mentalis.shared.jobs.appcontent.AppContentSyncJobScheduler
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton

object AppContentSyncJobSchedulerBindingFactory : () -> Binding<AppContentSyncJobScheduler> {

    override fun invoke(): Binding<AppContentSyncJobScheduler> {
        return binding(AppContentSyncJobScheduler::class).apply {
            // The lambda is stored, not run here, so AppContentSyncJobSchedulerImpl is only
            // constructed when the singleton provider calls it.
            bindingProvider = singleton { AppContentSyncJobSchedulerImpl() }
        }
    }
}
