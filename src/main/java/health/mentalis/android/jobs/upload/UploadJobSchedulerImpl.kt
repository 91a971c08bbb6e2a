/*
 * Schedules the upload worker through WorkManager in two ways: a one-off run after a short delay,
 * and a recurring run every few hours. Both kinds of run wait for a connected network. A mutex
 * shared by all instances runs the two scheduling calls one at a time. For the one-off run,
 * reading the last-execution preference and enqueueing the work therefore happen together without
 * interleaving. Whether a pending one-off request is kept or replaced depends on how long ago the
 * upload last ran.
 */
package health.mentalis.android.jobs.upload

import health.mentalis.shared.util.servicelocator.get

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.seconds

import health.mentalis.android.jobs.AbstractJobScheduler
import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.jobs.upload.UploadJobScheduler
import health.mentalis.shared.util.servicelocator.ServiceLocator

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class UploadJobSchedulerImpl(serviceLocator: ServiceLocator): AbstractJobScheduler(), UploadJobScheduler {

    companion object {

        /**
         * Lives in the companion, so every instance shares it; withLock suspends the caller
         * instead of blocking a thread.
         */
        private val LOCK = Mutex()

    }

    private val appPreferenceDao by serviceLocator.get<AppPreferenceDao>()

    override suspend fun scheduleImmediately(context: Context): Unit = LOCK.withLock {
        // Null when no run has been recorded yet, which leads to KEEP below.
        val lastExecution = appPreferenceDao.getDateTimeTz("upload_last_executed_at")
        val now = DateTimeTz.nowLocal()
        // Example: a last run 60 s ago or never gives KEEP, so a pending request is left alone; a
        // last run 30 s ago gives REPLACE, so the pending request is dropped and a new one starts
        // its 15 s delay afresh.
        val policy = if (lastExecution == null || (now - lastExecution) >= 45.seconds) {
            // no execution yet or last execution is at least 45 seconds in the past, existing job should not be cancelled
            ExistingWorkPolicy.KEEP
        } else {
            ExistingWorkPolicy.REPLACE
        }
        // The unique name makes repeated calls share one slot. Failed runs retry with exponential
        // backoff starting at 10 s.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                "UPLOAD_JOB_IMMEDIATE_NAME",
                policy,
                OneTimeWorkRequest.Builder(UploadJob::class.java)
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .setInitialDelay(15, TimeUnit.SECONDS)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
                    .build()
            )
    }

    override suspend fun schedulePeriodic(context: Context): Unit = LOCK.withLock {
        // With KEEP, calling this again leaves an existing periodic schedule and its timing
        // untouched.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(
                "UPLOAD_JOB_PERIODIC_NAME",
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequest.Builder(UploadJob::class.java, UploadJobScheduler.UPLOAD_JOB_PERIODIC_INTERVAL_IN_HOURS, TimeUnit.HOURS)
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .build()
            )
    }

}
