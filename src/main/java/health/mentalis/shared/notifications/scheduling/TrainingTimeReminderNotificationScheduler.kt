/*
 * Contract for rebuilding the schedule of training-time reminder notifications.
 */
package health.mentalis.shared.notifications.scheduling

interface TrainingTimeReminderNotificationScheduler {

    fun updateTrainingTimeReminderNotificationSchedule()

}
