/*
 * Runs the initial synchronization as a started service and announces the outcome with an ordered
 * broadcast limited to the app's own package. A start intent leads to start(), which sets the
 * shared running flag, shows the synchronization notification and hands success and failure
 * callbacks to InitialSyncRunner. Each callback broadcasts its result and then stops the service.
 * SynchronizationActivity reads IS_SERVICE_RUNNING and the Action strings to interpret what it
 * receives.
 */
package health.mentalis.android.components.synchronization

import health.mentalis.shared.util.servicelocator.get
import health.mentalis.shared.util.servicelocator.getValue

import android.app.Service
import android.content.Intent
import android.os.IBinder
import health.mentalis.shared.notifications.NotificationFactory
import health.mentalis.shared.sync.initial.InitialSyncRunner
import health.mentalis.shared.util.config.AppConfig
import health.mentalis.shared.util.coroutines.CoroutineAware
import health.mentalis.shared.util.servicelocator.ServiceLocatorAware
import health.mentalis.shared.util.servicelocator.serviceLocator

class SynchronizationService : Service(), CoroutineAware, ServiceLocatorAware {

    private val initialSyncRunner: InitialSyncRunner by serviceLocator.get()
    private val notificationFactory: NotificationFactory by serviceLocator.get()
    private val appConfig: AppConfig by serviceLocator.get()

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // A repeated start while a run is active is ignored, so a second tap does not launch
        // another run.
        if (intent.action == Action.startAction && !IS_SERVICE_RUNNING) {
            start()
        }

        // With START_NOT_STICKY the system does not restart a killed service, and
        // IS_SERVICE_RUNNING begins false again in a new process.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? = null

    private fun start() {
        IS_SERVICE_RUNNING = true
        notificationFactory.showSynchronizationNotification(this)
        downloadData()
    }

    private fun stop() {
        IS_SERVICE_RUNNING = false
        // Passing true also removes the foreground notification.
        stopForeground(true)
        stopSelf()
    }

    private fun downloadData() {
        initialSyncRunner.runSynchronization(
            {
                // The null permission means any receiver in the target package can get the
                // broadcast.
                sendOrderedBroadcast(createSynchronizationFinishIntent(), null)
                stop()
            }, {
                sendOrderedBroadcast(createSynchronizationFailIntent(), null)
                stop()
            }
        )
    }

    private fun createSynchronizationFinishIntent(): Intent {
        val intent = Intent()
        intent.`package` = appConfig.applicationId
        intent.action = Action.finishAction
        return intent
    }

    private fun createSynchronizationFailIntent(): Intent {
        val intent = Intent()
        intent.`package` = appConfig.applicationId
        intent.action = Action.failAction
        return intent
    }

    object Action : ServiceLocatorAware {

        /**
         * Each getter rebuilds its string from the current applicationId; for example, an id of
         * com.example.app gives com.example.app.action.synchronization.start.
         */
        val startAction: String
            get() = applicationId + ".action.synchronization.start"

        val finishAction: String
            get() = applicationId + ".action.synchronization.finish"

        val failAction: String
            get() = applicationId + ".action.synchronization.fail"

        private val applicationId: String
            get() {
                val appConfig: AppConfig = serviceLocator.getValue()
                return appConfig.applicationId
            }
    }

    companion object {

        /**
         * Held only in process memory; it can be read anywhere but written only from this class.
         */
        var IS_SERVICE_RUNNING = false
            private set
    }
}
