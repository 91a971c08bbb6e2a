/*
 * Base class for the app's background workers. Subclasses run their work as coroutines and turn a
 * NetworkSyncDataResult into a WorkManager Result, so a network error asks WorkManager to retry
 * while other failures end the run.
 */
package health.mentalis.android.jobs

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import health.mentalis.shared.sync.NetworkSyncDataResult
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocatorAware
import health.mentalis.shared.util.servicelocator.getServiceLocator

abstract class AbstractJob(context: Context, workerParams: WorkerParameters): CoroutineWorker(context, workerParams), ServiceLocatorAware {
    protected val logger: Logger by getLogger(getServiceLocator(this), this)

    /**
     * The when has no else branch, so any new result value needs a branch here. SYNC_NOT_READY
     * fails without a retry, while NETWORK_ERROR returns retry so WorkManager runs the job again
     * after its backoff.
     */
    protected fun mapNetworkSyncDataResultToWorkManagerResult(networkSyncDataResult: NetworkSyncDataResult): Result {
        return when (networkSyncDataResult.result) {
            NetworkSyncDataResult.Result.SYNC_NOT_READY -> {
                Result.failure()
            }
            NetworkSyncDataResult.Result.SUCCESS -> {
                Result.success()
            }
            NetworkSyncDataResult.Result.SUCCESS_BUT_NO_CHANGES -> {
                Result.success()
            }
            NetworkSyncDataResult.Result.NETWORK_ERROR ->{
                Result.retry()
            }
            NetworkSyncDataResult.Result.UNEXPECTED_ERROR ->{
                Result.failure()
            }
        }
    }
}
