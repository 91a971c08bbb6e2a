/*
 * Runs the upload as a WorkManager coroutine worker. doWork calls the service-located
 * UploadService once, then converts its result into a WorkManager Result with the mapper inherited
 * from AbstractJob.
 */
package health.mentalis.android.jobs.upload

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import health.mentalis.android.jobs.AbstractJob
import health.mentalis.shared.sync.upload.UploadService
import health.mentalis.shared.util.servicelocator.getServiceLocator

class UploadJob(
    context: Context,
    workerParams: WorkerParameters,
) : AbstractJob(context, workerParams) {

    private val uploadService: UploadService by
        getServiceLocator().get(UploadService::class)

    override suspend fun doWork(): ListenableWorker.Result {
        val result = uploadService.upload()
        return mapNetworkSyncDataResultToWorkManagerResult(result)
    }
}
