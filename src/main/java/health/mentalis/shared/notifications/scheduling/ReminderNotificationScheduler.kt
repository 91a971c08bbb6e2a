/*
 * Contract for rebuilding the schedule of ordinary reminder notifications.
 */
package health.mentalis.shared.notifications.scheduling

interface ReminderNotificationScheduler {

    fun updateReminderNotificationSchedule()

}
