/*
 * Declares how upload work gets scheduled on Android, either periodically or right away. The
 * companion constants hold the job names, an 18-hour period and a 15 to 60 second delay window for
 * immediate runs.
 */
package health.mentalis.shared.jobs.upload

import android.content.Context

interface UploadJobScheduler {
    companion object {
        const val UPLOAD_JOB_PERIODIC_NAME = "UPLOAD_JOB_PERIODIC_NAME"
        const val UPLOAD_JOB_IMMEDIATE_NAME = "UPLOAD_JOB_IMMEDIATE_NAME"
        const val UPLOAD_JOB_PERIODIC_INTERVAL_IN_HOURS = 18L
        const val UPLOAD_JOB_IMMEDIATE_MIN_DELAY_IN_MS = 15_000L
        const val UPLOAD_JOB_IMMEDIATE_MAX_DELAY_IN_MS = 60_000L
    }

    suspend fun schedulePeriodic(context: Context)
    suspend fun scheduleImmediately(context: Context)
}
