/*
 * Background worker that fetches appointments through AppointmentSync, tagged as system initiated,
 * and turns the sync outcome into a WorkManager result.
 */
package health.mentalis.android.jobs.appointment

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import health.mentalis.android.jobs.AbstractJob
import health.mentalis.shared.events.Event
import health.mentalis.shared.sync.appointment.AppointmentSync
import health.mentalis.shared.util.servicelocator.getServiceLocator

class AppointmentSyncJob(context: Context, workerParams: WorkerParameters) : AbstractJob(context, workerParams) {
    /**
     * Kept lazy so the service is looked up on first use in doWork, not when WorkManager
     * constructs the worker.
     */
    private val appointmentSyncLazy: Lazy<AppointmentSync> =
        getServiceLocator(this).get(AppointmentSync::class)

    private val appointmentSync: AppointmentSync
        get() = appointmentSyncLazy.value

    override suspend fun doWork(): ListenableWorker.Result {
        val result = appointmentSync.fetchAppointmentsAndSendEvent(
            Event.Origin.SystemInitiated
        )

        return mapNetworkSyncDataResultToWorkManagerResult(result)
    }
}
