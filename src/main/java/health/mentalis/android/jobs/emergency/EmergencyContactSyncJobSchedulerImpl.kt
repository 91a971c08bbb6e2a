/*
 * Enqueues EmergencyContactSyncJob with WorkManager, either as one run as soon as any network is
 * connected or as a recurring run every EMERGENCY_CONTACT_SYNC_JOB_PERIODIC_INTERVAL_IN_HOURS
 * hours. Both paths hold a mutex owned by this class alone, so they never wait on the chat
 * scheduler's lock. The immediate and periodic names differ, so both kinds of run can exist at
 * once.
 */
package health.mentalis.android.jobs.emergency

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
import health.mentalis.shared.jobs.emergency.EmergencyContactSyncJobScheduler
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.TimeUnit

class EmergencyContactSyncJobSchedulerImpl : AbstractJobScheduler(), EmergencyContactSyncJobScheduler {

    companion object {
        // Serializes scheduling calls of this job
        private val LOCK = Mutex()
    }

    override suspend fun scheduleImmediately(context: Context) {
        LOCK.withLock {
            // KEEP drops this new request whenever work under the same name is still enqueued or
            // running, so repeated triggers collapse into one fetch.
            val existingWorkPolicy = ExistingWorkPolicy.KEEP
            val workManager = WorkManager.getInstance(context)
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val oneTimeRequest: OneTimeWorkRequest = OneTimeWorkRequestBuilder<EmergencyContactSyncJob>()
                .setConstraints(constraints)
                .setInitialDelay(0, TimeUnit.MILLISECONDS)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, WorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS)
                .build()

            val uniqueWorkName: String = "EMERGENCY_CONTACT_SYNC_JOB_IMMEDIATE_NAME"
            workManager.enqueueUniqueWork(uniqueWorkName, existingWorkPolicy, oneTimeRequest)
        }
    }

    override suspend fun schedulePeriodic(context: Context) {
        LOCK.withLock {
            val workManager = WorkManager.getInstance(context)
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val periodicRequest: PeriodicWorkRequest = PeriodicWorkRequestBuilder<EmergencyContactSyncJob>(
                EmergencyContactSyncJobScheduler.EMERGENCY_CONTACT_SYNC_JOB_PERIODIC_INTERVAL_IN_HOURS, TimeUnit.HOURS
            ).setConstraints(constraints)
                .build()

            // KEEP keeps any periodic request already enqueued under this name, with its old
            // interval and constraints, until that work is cancelled.
            val existingWorkPolicy = ExistingPeriodicWorkPolicy.KEEP
            val uniqueWorkName = "EMERGENCY_CONTACT_SYNC_JOB_PERIODIC_NAME"
            workManager.enqueueUniquePeriodicWork(uniqueWorkName, existingWorkPolicy, periodicRequest)
        }
    }
}
