/*
 * Lists the notification operations that callers use: building text for the three reminder kinds,
 * showing each kind of notification, and dismissing the conversation-messages notification. The
 * show methods with no parameters need nothing from the caller, so an implementation has to build
 * any data and text itself.
 */
package health.mentalis.shared.notifications

import health.mentalis.shared.notifications.data.FavoriteReminderNotificationData
import health.mentalis.shared.notifications.data.ReminderNotificationData
import health.mentalis.shared.notifications.data.TrainingTimeReminderNotificationData

interface NotificationFactory {

	/**
	 * The title and text getters are separate from the show methods, so callers can obtain
	 * reminder strings without displaying anything.
	 */
	fun getReminderNotificationTitle(notificationData: ReminderNotificationData): String

	fun getReminderNotificationText(notificationData: ReminderNotificationData): String

	fun getTrainingTimeReminderNotificationTitle(notificationData: TrainingTimeReminderNotificationData): String

	fun getTrainingTimeReminderNotificationText(notificationData: TrainingTimeReminderNotificationData): String

	fun getFavoriteReminderNotificationTitle(notificationData: FavoriteReminderNotificationData): String

	fun getFavoriteReminderNotificationText(notificationData: FavoriteReminderNotificationData): String

	/**
	 * service is untyped here, so the implementation decides what object it accepts.
	 */
	fun showSynchronizationNotification(service: Any)

	fun showSynchronizationFinishedNotification()

	fun showSynchronizationFailedNotification()

	fun showAccessEndingNotification(warningMessage: String)

	fun showReminderNotification(notificationData: ReminderNotificationData)

	fun showTrainingTimeReminderNotification(notificationData: TrainingTimeReminderNotificationData)

	fun showFavoriteReminderNotification(notificationData: FavoriteReminderNotificationData)

	fun showNewConversationMessagesNotification()

	fun showAppointmentCreatedNotification()

	fun showAppointmentUpdatedNotification()

	fun showAppointmentDeletedNotification()

	fun showNewFollowUpTreatmentNotification()

	fun dismissNewConversationMessagesNotification()
}
