/*
 * Enqueues ChatSyncJob with WorkManager, either as one run as soon as any network is connected or
 * as a recurring run every CHAT_SYNC_JOB_PERIODIC_INTERVAL_IN_HOURS hours. Both paths hold one
 * class-wide mutex, so callers in a process enqueue one at a time. Each path has its own unique
 * name, so a one-time run is never deduplicated against a periodic one.
 */
package health.mentalis.android.jobs.chat

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkRequest
import health.mentalis.android.jobs.AbstractJobScheduler
import health.mentalis.shared.jobs.chat.ChatSyncJobScheduler
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.TimeUnit

class ChatSyncJobSchedulerImpl : AbstractJobScheduler(), ChatSyncJobScheduler {

    companion object {
        // Serializes scheduling calls of this job
        private val LOCK = Mutex()
    }

    override suspend fun scheduleImmediately(context: Context) {
        LOCK.withLock {
            // KEEP ignores this request while a run under the same name is still enqueued or
            // running, so a burst of calls yields a single fetch.
            val existingWorkPolicy = ExistingWorkPolicy.KEEP
            val workManager = WorkManager.getInstance(context)
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val oneTimeRequest: OneTimeWorkRequest = OneTimeWorkRequestBuilder<ChatSyncJob>()
                .setConstraints(constraints)
                .setInitialDelay(0, TimeUnit.MILLISECONDS)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, WorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS)
                .build()

            val uniqueWorkName: String = "CHAT_SYNC_JOB_IMMEDIATE_NAME"
            workManager.enqueueUniqueWork(uniqueWorkName, existingWorkPolicy, oneTimeRequest)
        }
    }

    override suspend fun schedulePeriodic(context: Context) {
        LOCK.withLock {
            val workManager = WorkManager.getInstance(context)
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val periodicRequest: PeriodicWorkRequest = PeriodicWorkRequestBuilder<ChatSyncJob>(
                ChatSyncJobScheduler.CHAT_SYNC_JOB_PERIODIC_INTERVAL_IN_HOURS, TimeUnit.HOURS
            ).setConstraints(constraints)
                .build()

            // KEEP leaves an already enqueued periodic request untouched, so a changed interval
            // constant applies only after that work is cancelled.
            val existingWorkPolicy = ExistingPeriodicWorkPolicy.KEEP
            val uniqueWorkName = "CHAT_SYNC_JOB_PERIODIC_NAME"
            workManager.enqueueUniquePeriodicWork(uniqueWorkName, existingWorkPolicy, periodicRequest)
        }
    }
}
