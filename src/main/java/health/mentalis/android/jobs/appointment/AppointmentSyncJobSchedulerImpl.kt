/*
 * Enqueues AppointmentSyncJob with WorkManager either once, right away, or every 12 hours, and
 * both requests require network. Each method builds its request while holding a shared Mutex and
 * enqueues it as unique, named work.
 */
package health.mentalis.android.jobs.appointment

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import health.mentalis.android.jobs.AbstractJobScheduler
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Schedules different workers/jobs related to fetching the appointments from the APIs.
 *
 * The work itself is done by [AppointmentSyncJob]; both requests require a connected network.
 */
class AppointmentSyncJobSchedulerImpl : AbstractJobScheduler(), AppointmentSyncJobScheduler {
    override suspend fun scheduleImmediately(context: Context) {
        // The lock lives in the companion, so it serializes both methods across every instance of
        // this scheduler in the process.
        LOCK.withLock {
            val workManager = WorkManager.getInstance(context)
            // A zero initial delay lets the job run as soon as the network is connected. If the
            // job asks for a retry, the wait grows exponentially from WorkManager's minimum
            // backoff.
            val request =
                OneTimeWorkRequestBuilder<AppointmentSyncJob>()
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .setInitialDelay(0, TimeUnit.MILLISECONDS)
                    .setBackoffCriteria(
                        BackoffPolicy.EXPONENTIAL,
                        OneTimeWorkRequest.MIN_BACKOFF_MILLIS,
                        TimeUnit.MILLISECONDS
                    )
                    .build()
            // With KEEP, calls made while this work is still unfinished are ignored, so a burst of
            // triggers produces only one fetch.
            workManager.enqueueUniqueWork(
                AppointmentSyncJobScheduler.APPOINTMENT_SYNC_JOB_IMMEDIATE_NAME,
                ExistingWorkPolicy.KEEP,
                request
            )
        }
    }

    override suspend fun schedulePeriodic(context: Context) {
        LOCK.withLock {
            val workManager = WorkManager.getInstance(context)
            // No backoff is set here, so retries use WorkManager's default backoff.
            val workRequest =
                PeriodicWorkRequestBuilder<AppointmentSyncJob>(
                    AppointmentSyncJobScheduler.APPOINTMENT_SYNC_JOB_PERIODIC_INTERVAL_IN_HOURS,
                    TimeUnit.HOURS
                )
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .build()

            // KEEP leaves existing periodic work untouched, so changing the interval constant does
            // not reschedule work already enqueued under this name.
            workManager.enqueueUniquePeriodicWork(
                AppointmentSyncJobScheduler.APPOINTMENT_SYNC_JOB_PERIODIC_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                workRequest
            )
        }
    }

    companion object {
        private val LOCK = Mutex()
    }
}
