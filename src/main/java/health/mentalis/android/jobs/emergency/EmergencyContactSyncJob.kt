/*
 * Background worker that fetches emergency contacts once, marking the resulting event as system
 * initiated, and turns the sync outcome into a WorkManager result through the mapping inherited
 * from AbstractJob.
 */
package health.mentalis.android.jobs.emergency

import android.content.Context
import androidx.work.WorkerParameters
import health.mentalis.android.jobs.AbstractJob
import health.mentalis.shared.events.Event
import health.mentalis.shared.sync.emergency.EmergencyContactSync
import health.mentalis.shared.util.servicelocator.getServiceLocator

class EmergencyContactSyncJob(context: Context, workerParams: WorkerParameters) : AbstractJob(context, workerParams) {

    private val emergencyContactSync by getServiceLocator().get(EmergencyContactSync::class)

    override suspend fun doWork(): Result {
        // How success, retry or failure is chosen from this result lives entirely in the inherited
        // mapping.
        val result = emergencyContactSync.fetchEmergencyContactsAndSendEvent(Event.Origin.SystemInitiated)
        return mapNetworkSyncDataResultToWorkManagerResult(result)
    }
}
