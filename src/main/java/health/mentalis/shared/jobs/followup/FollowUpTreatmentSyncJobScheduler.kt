/*
 * Contract for scheduling follow-up treatment sync immediately or on a repeating basis; the
 * companion holds the two job names and a 12-hour repeat interval.
 */
package health.mentalis.shared.jobs.followup

import android.content.Context

interface FollowUpTreatmentSyncJobScheduler {

    suspend fun scheduleImmediately(context: Context)
    suspend fun schedulePeriodic(context: Context)

    companion object {
        const val FOLLOW_UP_TREATMENT_SYNC_JOB_IMMEDIATE_NAME = "FOLLOW_UP_TREATMENT_SYNC_JOB_IMMEDIATE_NAME"
        const val FOLLOW_UP_TREATMENT_SYNC_JOB_PERIODIC_NAME = "FOLLOW_UP_TREATMENT_SYNC_JOB_PERIODIC_NAME"
        const val FOLLOW_UP_TREATMENT_SYNC_JOB_PERIODIC_INTERVAL_IN_HOURS = 12L
    }
}
