/*
 * Contract for scheduling appointment sync work, with the unique-work names and the period that
 * the implementation uses.
 */
package health.mentalis.android.jobs.appointment

import android.content.Context

interface AppointmentSyncJobScheduler {
    companion object {
        const val APPOINTMENT_SYNC_JOB_PERIODIC_INTERVAL_IN_HOURS: Long = 12

        /**
         * Distinct names let the one-time and periodic work exist side by side without either
         * replacing the other.
         */
        const val APPOINTMENT_SYNC_JOB_IMMEDIATE_NAME = "APPOINTMENT_SYNC_JOB_IMMEDIATE_NAME"
        const val APPOINTMENT_SYNC_JOB_PERIODIC_NAME = "APPOINTMENT_SYNC_JOB_PERIODIC_NAME"
    }

    suspend fun scheduleImmediately(context: Context)

    suspend fun schedulePeriodic(context: Context)
}
