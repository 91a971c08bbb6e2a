/*
 * Enqueues the follow-up treatment sync worker with WorkManager, either as a one-off run or on a
 * repeating schedule. Both requests need a connected network. Each uses a unique work name with
 * the KEEP policy, so if work under that name is still pending or running, the new request is
 * dropped. A mutex shared by all instances runs the two scheduling calls one at a time.
 */
package health.mentalis.android.jobs.followup

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import health.mentalis.android.jobs.AbstractJobScheduler
import health.mentalis.shared.jobs.followup.FollowUpTreatmentSyncJobScheduler
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class FollowUpTreatmentSyncJobSchedulerImpl : AbstractJobScheduler(), FollowUpTreatmentSyncJobScheduler {

    companion object {
        /**
         * The lock lives in the companion object, so every scheduler instance shares it. withLock
         * suspends instead of blocking, so a waiting caller does not hold a thread.
         */
        private val LOCK = Mutex()
    }

    override suspend fun scheduleImmediately(context: Context) {
        LOCK.withLock {
            WorkManager.getInstance(context).apply {
                // With KEEP, repeated calls while a sync is queued or running do not start a
                // second sync or reset its backoff.
                val policy = ExistingWorkPolicy.KEEP
                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
                // The zero delay lets the work start as soon as the network constraint is met. If
                // the worker asks to retry, the wait grows exponentially from 10 s (10 s, 20 s, 40
                // s, and so on), up to WorkManager's maximum backoff.
                val request = OneTimeWorkRequestBuilder<FollowUpTreatmentSyncJob>()
                    .setConstraints(constraints)
                    .setInitialDelay(0, TimeUnit.MILLISECONDS)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10_000, TimeUnit.MILLISECONDS)
                    .build()
                enqueueUniqueWork("FOLLOW_UP_TREATMENT_SYNC_JOB_IMMEDIATE_NAME", policy, request)
            }
        }
    }

    override suspend fun schedulePeriodic(context: Context) {
        LOCK.withLock {
            WorkManager.getInstance(context).apply {
                val policy = ExistingPeriodicWorkPolicy.KEEP
                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
                // The period comes from the interface constant, in hours. WorkManager raises any
                // period below its 15-minute minimum to that minimum.
                val request = PeriodicWorkRequestBuilder<FollowUpTreatmentSyncJob>(FollowUpTreatmentSyncJobScheduler.FOLLOW_UP_TREATMENT_SYNC_JOB_PERIODIC_INTERVAL_IN_HOURS, TimeUnit.HOURS)
                    .setConstraints(constraints)
                    .build()
                // This name differs from the one-off name, so an immediate sync can be enqueued
                // while the periodic schedule exists.
                enqueueUniquePeriodicWork("FOLLOW_UP_TREATMENT_SYNC_JOB_PERIODIC_NAME", policy, request)
            }
        }
    }
}
