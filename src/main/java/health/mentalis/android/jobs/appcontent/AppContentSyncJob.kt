/*
 * A worker that fetches app contents through AppContentSync and reports the outcome using the base
 * class mapping.
 */
package health.mentalis.android.jobs.appcontent

import health.mentalis.shared.util.servicelocator.get

import android.content.Context

import androidx.work.WorkerParameters

import health.mentalis.android.jobs.AbstractJob
import health.mentalis.shared.sync.appcontent.AppContentSync
import health.mentalis.shared.util.servicelocator.getServiceLocator

class AppContentSyncJob(context: Context, workerParams: WorkerParameters): AbstractJob(context, workerParams) {
    /**
     * AppContentSync is resolved from the service locator, because WorkManager builds the worker
     * from only a context and parameters.
     */
    private val appContentSync by getServiceLocator(this).get<AppContentSync>()

    override suspend fun doWork(): Result {
        val result = appContentSync.fetchAppContents()
        return mapNetworkSyncDataResultToWorkManagerResult(result)
    }
}
