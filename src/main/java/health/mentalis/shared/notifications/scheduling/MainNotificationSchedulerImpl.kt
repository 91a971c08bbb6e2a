/*
 * Reschedules every notification kind by delegating to three schedulers in a fixed order:
 * reminders, then training-time reminders, then favorite reminders. Each scheduler is obtained
 * from the service locator and reached through a delegated property, so it is looked up through
 * that delegate and not passed in directly. Each delegate update cancels or rebuilds its own
 * schedule, so this class holds no notification state of its own.
 */
package health.mentalis.shared.notifications.scheduling

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.util.servicelocator.ServiceLocator

class MainNotificationSchedulerImpl(
    serviceLocator: ServiceLocator
) : MainNotificationScheduler {

    private val reminderNotificationSchedulerLazy = serviceLocator.get<ReminderNotificationScheduler>()
    private val reminderNotificationScheduler by reminderNotificationSchedulerLazy

    private val trainingTimeReminderNotificationSchedulerLazy = serviceLocator.get<TrainingTimeReminderNotificationScheduler>()
    private val trainingTimeReminderNotificationScheduler by trainingTimeReminderNotificationSchedulerLazy

    private val favoriteReminderNotificationSchedulerLazy = serviceLocator.get<FavoriteReminderNotificationScheduler>()
    private val favoriteReminderNotificationScheduler by favoriteReminderNotificationSchedulerLazy

    /**
     * The three calls run in sequence on the caller's thread, and an exception from one skips the
     * ones after it.
     */
    override fun rescheduleAllScheduledNotifications() {
        reminderNotificationScheduler.updateReminderNotificationSchedule()
        trainingTimeReminderNotificationScheduler.updateTrainingTimeReminderNotificationSchedule()
        favoriteReminderNotificationScheduler.updateFavoriteReminderNotificationSchedule()
    }

}
