/*
 * Shared helpers that enqueue a worker type with WorkManager as named unique work, either once or
 * repeating on an interval given in hours. Both helpers require the device to have a network
 * connection. Periodic work always keeps an already enqueued request with the same name instead of
 * replacing it, and one-time work does the same by default.
 */
package health.mentalis.android.jobs

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import java.util.concurrent.TimeUnit

abstract class AbstractJobScheduler {
    // Note: We need the context to get the instance of WorkManager.
    protected inline fun <reified WorkerType : ListenableWorker> doScheduleImmediately(context: Context, name: String, existingWorkPolicy: ExistingWorkPolicy = ExistingWorkPolicy.KEEP, initialDelayInMs: Long = 0){
        val workManager = WorkManager.getInstance(context)

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // After a retry result, WorkManager waits 10 s before the next attempt and grows the wait
        // exponentially. An initialDelayInMs of 0 lets the work start as soon as the network
        // constraint holds.
        val immediateWork =
            OneTimeWorkRequestBuilder<WorkerType>()
                .setConstraints(constraints)
                .setInitialDelay(initialDelayInMs, TimeUnit.MILLISECONDS)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000, TimeUnit.MILLISECONDS)
                .build()

        workManager.enqueueUniqueWork(
            name,
            existingWorkPolicy,
            immediateWork
        )
    }

    // Note: We need the context to get the instance of WorkManager.
    protected inline fun <reified WorkerType : ListenableWorker> doSchedulePeriodic(context: Context, name: String, timeIntervalInHours: Long){
        val workManager = WorkManager.getInstance(context)

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // WorkManager raises intervals below its 15-minute minimum, so a timeIntervalInHours of 0
        // still repeats about every 15 minutes.
        val periodicWork =
            PeriodicWorkRequestBuilder<WorkerType>(
                timeIntervalInHours, TimeUnit.HOURS
            )
                .setConstraints(constraints)
                .build()

        workManager.enqueueUniquePeriodicWork(
            name,
            ExistingPeriodicWorkPolicy.KEEP,
            periodicWork
        )
    }
}
