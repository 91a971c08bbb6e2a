/*
 * Base request codes for each notification kind; the training-time scheduler adds day and
 * time-of-day offsets to its base.
 */
package health.mentalis.shared.notifications.scheduling

object ScheduledNotificationRequestCodes {

    const val REQUEST_CODE_REMINDER = 100
    const val REQUEST_CODE_TRAINING_TIME_REMINDER = 10000
    const val REQUEST_CODE_FAVORITE_REMINDER = 10000000

}
