/*
 * Contract for rescheduling every kind of scheduled notification in one call.
 */
package health.mentalis.shared.notifications.scheduling

interface MainNotificationScheduler {

    fun rescheduleAllScheduledNotifications()

}
