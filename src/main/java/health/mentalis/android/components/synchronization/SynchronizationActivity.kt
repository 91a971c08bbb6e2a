/*
 * Shows initial-sync progress, starts SynchronizationService and reports its outcome to
 * SynchronizationPresenter. The result arrives two ways. While the activity is between start() and
 * stop(), a receiver catches the service's finish and fail broadcasts. On each show(), the stored
 * finished flag and the service's running flag are checked to catch an outcome that was broadcast
 * while the receiver was unregistered. The presenter chooses which container is visible through
 * the three show methods.
 */
package health.mentalis.android.components.synchronization

import health.mentalis.shared.util.servicelocator.get

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.shared.components.synchronization.SynchronizationPresenter
import health.mentalis.shared.components.synchronization.SynchronizationScreen
import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.util.servicelocator.serviceLocator

open class SynchronizationActivity : AbstractPresenterActivity<SynchronizationScreen, SynchronizationPresenter>(), SynchronizationScreen {

    private val appPreferenceDao: AppPreferenceDao by serviceLocator.get()

    /**
     * True until the first show() completes; it keeps that first show from reading a service that
     * is not running yet as a failure.
     */
    private var initialStart = true

    override fun createPresenter(): SynchronizationPresenter = SynchronizationPresenter(serviceLocator, this)

    override fun create() {
        super.create()

        hideActionBar()

        findViewById<Button>(R.id.buttonRetry).setOnClickListener { presenter.onRetryClicked() }
        findViewById<Button>(R.id.buttonLogout).setOnClickListener { presenter.onLogoutClicked() }
    }

    override fun show() {
        super.show()

        // getBoolean can return null; only an explicit true counts as finished.
        if (appPreferenceDao.getBoolean("synchronization_finished") == true) {
            presenter.onSynchronizationFinished()
        }

        // Example: the activity comes back after being stopped, the service is no longer running
        // and the flag is not true, so the run is treated as failed.
        if (!initialStart && !SynchronizationService.IS_SERVICE_RUNNING &&
            appPreferenceDao.getBoolean("synchronization_finished") != true
        ) {
            presenter.onSynchronizationFailed()
        }

        initialStart = false
    }

    override fun start() {
        super.start()
        val intentFilter = IntentFilter()
        // Priority 1 puts this receiver ahead of receivers with the default priority 0 in the
        // ordered broadcast, so it can abort before they see it.
        intentFilter.priority = 1
        intentFilter.addAction(SynchronizationService.Action.finishAction)
        intentFilter.addAction(SynchronizationService.Action.failAction)
        registerReceiver(broadcastReceiver, intentFilter)
    }

    override fun stop() {
        super.stop()
        unregisterReceiver(broadcastReceiver)
    }

    override fun startSynchronizationService() {
        // Assigns the activity's own intent property, then tags it with the start action that
        // onStartCommand checks for.
        intent = Intent(this, SynchronizationService::class.java)
        intent.action = SynchronizationService.Action.startAction

        // API 26 and above use startForegroundService; older releases use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }
    }

    override fun showSynchronizationContainer(show: Boolean) {
        findViewById<LinearLayout>(R.id.synchronizationContainer).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showSynchronizationFailedContainer(show: Boolean) {
        findViewById<LinearLayout>(R.id.synchronizationFailedContainer).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showLogoutContainer(show: Boolean) {
        findViewById<LinearLayout>(R.id.logoutContainer).visibility = if (show) View.VISIBLE else View.GONE
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Keep lower-priority receivers from handling this broadcast
            abortBroadcast()

            if (intent.action == SynchronizationService.Action.finishAction) {
                presenter.onSynchronizationFinished()
            } else if (intent.action == SynchronizationService.Action.failAction) {
                presenter.onSynchronizationFailed()
            } else {
                // Not reachable through the filter registered in start(), which adds only the
                // finish and fail actions.
                throw IllegalStateException("unknown intent action ${intent.action}")
            }
        }
    }
}
