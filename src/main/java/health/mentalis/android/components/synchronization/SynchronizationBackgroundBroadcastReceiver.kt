/*
 * Fallback receiver for the sync service's ordered finish and fail broadcasts. It turns each one
 * into a user notification and aborts the broadcast so that it goes no further. It sees a
 * broadcast only if a receiver ahead of it in the order, such as the one SynchronizationActivity
 * registers, has not already aborted it.
 */
package health.mentalis.android.components.synchronization

import health.mentalis.shared.util.servicelocator.getValue

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import health.mentalis.shared.notifications.NotificationFactory
import health.mentalis.shared.util.servicelocator.ServiceLocatorAware
import health.mentalis.shared.util.servicelocator.serviceLocator

class SynchronizationBackgroundBroadcastReceiver : BroadcastReceiver(), ServiceLocatorAware {

    // Resolved on first use: the host may build the receiver before the Application has set up the service locator.
    private val notificationFactory: NotificationFactory by lazy { serviceLocator.getValue<NotificationFactory>() }

    override fun onReceive(context: Context, intent: Intent) {
        abortBroadcast()

        if (intent.action == SynchronizationService.Action.finishAction) {
            notificationFactory.showSynchronizationFinishedNotification()
        } else if (intent.action == SynchronizationService.Action.failAction) {
            notificationFactory.showSynchronizationFailedNotification()
        } else {
            // Any other action is treated as a programming error and crashes the receiver.
            throw IllegalStateException("unknown intent action ${intent.action}")
        }
    }
}
