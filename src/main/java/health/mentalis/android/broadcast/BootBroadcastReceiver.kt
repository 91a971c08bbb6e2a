package health.mentalis.android.broadcast

import health.mentalis.shared.util.servicelocator.getValue

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import health.mentalis.shared.jobs.chat.ChatSyncJobScheduler
import health.mentalis.shared.util.coroutines.CoroutineAware
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.servicelocator.ServiceLocatorAware
import health.mentalis.shared.util.servicelocator.serviceLocator

/**
 * The chat sync job is scheduled immediately each time this receiver gets a broadcast.
 */
class BootBroadcastReceiver : BroadcastReceiver(), ServiceLocatorAware, CoroutineAware {

    // Resolved on first use: the host may build the receiver before the Application has set up the service locator.
    private val chatSyncJobScheduler by lazy { serviceLocator.getValue<ChatSyncJobScheduler>() }

    override fun onReceive(context: Context, intent: Intent) {
        // The call runs through background, so onReceive does not wait for scheduling to finish.
        background {
            chatSyncJobScheduler.scheduleImmediately(context)
        }
    }

}
