/*
 * Contract for scheduling emergency contact sync immediately or on a repeating basis; the
 * companion holds the job names and a 12-hour repeat interval.
 */
package health.mentalis.shared.jobs.emergency

import android.content.Context

interface EmergencyContactSyncJobScheduler {

    suspend fun scheduleImmediately(context: Context)
    suspend fun schedulePeriodic(context: Context)

    companion object {
        const val EMERGENCY_CONTACT_SYNC_JOB_IMMEDIATE_NAME = "EMERGENCY_CONTACT_SYNC_JOB_IMMEDIATE_NAME"
        const val EMERGENCY_CONTACT_SYNC_JOB_PERIODIC_NAME = "EMERGENCY_CONTACT_SYNC_JOB_PERIODIC_NAME"
        const val EMERGENCY_CONTACT_SYNC_JOB_PERIODIC_INTERVAL_IN_HOURS = 12L
    }
}
