/*
 * Runs the follow-up treatment sync as a WorkManager coroutine worker. doWork makes a single call
 * to the service-located FollowUpTreatmentSync with a system-initiated origin, then converts that
 * call's result into a WorkManager Result with the mapper inherited from AbstractJob.
 */
package health.mentalis.android.jobs.followup

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import health.mentalis.android.jobs.AbstractJob
import health.mentalis.shared.events.Event
import health.mentalis.shared.sync.followup.FollowUpTreatmentSync
import health.mentalis.shared.util.servicelocator.getServiceLocator

class FollowUpTreatmentSyncJob(
    context: Context,
    workerParams: WorkerParameters,
) : AbstractJob(context, workerParams) {

    /**
     * Comes from the service locator's delegate rather than a constructor argument, because the
     * worker's constructor takes only the context and worker parameters.
     */
    private val followUpTreatmentSync: FollowUpTreatmentSync by getServiceLocator().get(FollowUpTreatmentSync::class)

    override suspend fun doWork(): ListenableWorker.Result {
        val result = followUpTreatmentSync.fetchFollowUpTreatmentsAndSendEvent(Event.Origin.SystemInitiated)
        return mapNetworkSyncDataResultToWorkManagerResult(result)
    }
}
