/*
 * Contract for scheduling app content sync either right away or periodically, with both methods
 * suspending; the constants name the jobs and set a 24-hour period.
 */
package health.mentalis.shared.jobs.appcontent

import android.content.Context

interface AppContentSyncJobScheduler {

    suspend fun scheduleImmediately(context: Context)
    suspend fun schedulePeriodic(context: Context)

    companion object {
        const val APP_CONTENT_SYNC_JOB_IMMEDIATE_NAME = "APP_CONTENT_SYNC_JOB_IMMEDIATE_NAME"
        const val APP_CONTENT_SYNC_JOB_PERIODIC_NAME = "APP_CONTENT_SYNC_JOB_PERIODIC_NAME"
        const val APP_CONTENT_SYNC_JOB_PERIODIC_INTERVAL_IN_HOURS = 24L
    }
}
