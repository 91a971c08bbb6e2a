/*
 * Creates a Binding for the shared ChatSyncJobScheduler interface, backed by the Android
 * ChatSyncJobSchedulerImpl, so holders of the binding see only the interface type.
 */
package health.mentalis.android

import health.mentalis.android.jobs.chat.ChatSyncJobSchedulerImpl
import health.mentalis.shared.jobs.chat.ChatSyncJobScheduler
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton

object ChatSyncJobSchedulerBindingFactory : () -> Binding<ChatSyncJobScheduler> {

    override fun invoke(): Binding<ChatSyncJobScheduler> {
        return binding(ChatSyncJobScheduler::class).apply {
            // The implementation takes no arguments, so nothing has to be resolved before its
            // lambda can run.
            bindingProvider = singleton { ChatSyncJobSchedulerImpl() }
        }
    }
}
