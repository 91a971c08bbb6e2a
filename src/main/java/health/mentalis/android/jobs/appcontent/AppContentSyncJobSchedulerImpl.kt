/*
 * Schedules AppContentSyncJob with WorkManager, once under one unique name and periodically under
 * another, and runs it only while a network connection is available. A Mutex shared by all
 * instances makes the two scheduling calls run one at a time within the process. Both calls use
 * KEEP, so calling either one again while its work is still enqueued leaves the existing request
 * in place.
 */
package health.mentalis.android.jobs.appcontent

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
import health.mentalis.shared.jobs.appcontent.AppContentSyncJobScheduler

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AppContentSyncJobSchedulerImpl: AbstractJobScheduler(), AppContentSyncJobScheduler {
    companion object{
        /**
         * The lock lives in the companion object, so every scheduler instance waits on the same
         * lock.
         */
        private val LOCK = Mutex()
    }
    /**
     * @see [AppContentSyncJobScheduler.scheduleImmediately]
     */
    override suspend fun scheduleImmediately(context: Context) {
        LOCK.withLock {
            val workManager = WorkManager.getInstance(context)

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // The work starts with no delay. After a retry result, WorkManager waits 10 s first
            // and doubles the wait on each later retry.
            val immediateWork =
                OneTimeWorkRequestBuilder<AppContentSyncJob>()
                    .setConstraints(constraints)
                    .setInitialDelay(0, TimeUnit.MILLISECONDS)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000, TimeUnit.MILLISECONDS)
                    .build()

            workManager.enqueueUniqueWork(
                "APP_CONTENT_SYNC_JOB_IMMEDIATE_NAME",
                ExistingWorkPolicy.KEEP,
                immediateWork
            )
        }
    }

    override suspend fun schedulePeriodic(context: Context) {
        LOCK.withLock {
            val workManager = WorkManager.getInstance(context)

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // The interval comes from the shared scheduler interface constant and is given in
            // hours.
            val periodicWork =
                PeriodicWorkRequestBuilder<AppContentSyncJob>(
                    AppContentSyncJobScheduler.APP_CONTENT_SYNC_JOB_PERIODIC_INTERVAL_IN_HOURS, TimeUnit.HOURS
                )
                    .setConstraints(constraints)
                    .build()

            workManager.enqueueUniquePeriodicWork(
                "APP_CONTENT_SYNC_JOB_PERIODIC_NAME",
                ExistingPeriodicWorkPolicy.KEEP,
                periodicWork
            )
        }
    }
}
