/*
 * Contract for scheduling chat sync at once or repeatedly; the constants give the job names and a
 * 12-hour period.
 */
package health.mentalis.shared.jobs.chat

import android.content.Context

interface ChatSyncJobScheduler {

    suspend fun scheduleImmediately(context: Context)
    suspend fun schedulePeriodic(context: Context)

    companion object {
        const val CHAT_SYNC_JOB_IMMEDIATE_NAME = "CHAT_SYNC_JOB_IMMEDIATE_NAME"
        const val CHAT_SYNC_JOB_PERIODIC_NAME = "CHAT_SYNC_JOB_PERIODIC_NAME"
        const val CHAT_SYNC_JOB_PERIODIC_INTERVAL_IN_HOURS = 12L
    }
}
