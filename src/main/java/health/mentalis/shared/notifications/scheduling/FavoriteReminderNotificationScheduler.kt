/*
 * Contract for rebuilding the schedule of favorite reminder notifications.
 */
package health.mentalis.shared.notifications.scheduling

interface FavoriteReminderNotificationScheduler {

    fun updateFavoriteReminderNotificationSchedule()

}
