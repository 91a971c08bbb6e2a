/*
 * Turns notification requests into localized titles and texts and hands them to platform-specific
 * subclasses for display. Each public show method follows the same sequence: it builds or takes a
 * notification data object, resolves title and text through stringResolver, calls the matching
 * abstract doShow hook, and then reports the data object to notificationEventManager. Helper
 * services come from the ServiceLocator passed to the constructor, and subclasses can reach them
 * too. The reminder getters are public and overridable, and the reminder show methods call them,
 * so an override changes both the getter's result and the shown notification.
 */
package health.mentalis.shared.notifications

import health.mentalis.shared.database.TaskDao
import health.mentalis.shared.database.TrainingDao
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.manager.timeofday.TimeOfDayManager
import health.mentalis.shared.notifications.data.AccessEndingNotificationData
import health.mentalis.shared.notifications.data.AppointmentCreatedNotificationData
import health.mentalis.shared.notifications.data.AppointmentDeletedNotificationData
import health.mentalis.shared.notifications.data.AppointmentUpdatedNotificationData
import health.mentalis.shared.notifications.data.FavoriteReminderNotificationData
import health.mentalis.shared.notifications.data.NewConversationMessagesNotificationData
import health.mentalis.shared.notifications.data.NewFollowUpTreatmentNotificationData
import health.mentalis.shared.notifications.data.ReminderNotificationData
import health.mentalis.shared.notifications.data.SynchronizationFailedNotificationData
import health.mentalis.shared.notifications.data.SynchronizationFinishedNotificationData
import health.mentalis.shared.notifications.data.SynchronizationNotificationData
import health.mentalis.shared.notifications.data.TrainingTimeReminderNotificationData
import health.mentalis.shared.notifications.events.NotificationEventManager
import health.mentalis.shared.util.application.ApplicationUtil
import health.mentalis.shared.util.config.AppConfig
import health.mentalis.shared.util.date.DayOfWeekUtil
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * Subclasses supply only the doShow and doDismiss hooks. All string lookup and event reporting
 * stays here, so every subclass reports shown notifications in the same way.
 */
abstract class AbstractNotificationFactory(serviceLocator: ServiceLocator) : NotificationFactory {

	/**
	 * Each of these properties delegates to whatever serviceLocator.get returns for its class.
	 * When the lookup happens depends on that delegate, not on this class.
	 */
	protected val applicationUtil: ApplicationUtil by serviceLocator.get(ApplicationUtil::class)
	protected val stringResolver: StringResolver by serviceLocator.get(StringResolver::class)
	protected val taskDao: TaskDao by serviceLocator.get(TaskDao::class)
	protected val trainingDao: TrainingDao by serviceLocator.get(TrainingDao::class)
	protected val appConfig: AppConfig by serviceLocator.get(AppConfig::class)
	protected val dayOfWeekUtil: DayOfWeekUtil by serviceLocator.get(DayOfWeekUtil::class)
	protected val timeOfDayManager: TimeOfDayManager by serviceLocator.get(TimeOfDayManager::class)
	protected val notificationEventManager: NotificationEventManager by serviceLocator.get(NotificationEventManager::class)

	override fun getReminderNotificationTitle(notificationData: ReminderNotificationData): String {
		// The build variant name is passed as a format argument, so one string key can name
		// whichever variant is running.
		return stringResolver.get("NOTIFICATION_REMINDER_TITLE", applicationUtil.getBuildVariantName())
	}

	override fun getReminderNotificationText(notificationData: ReminderNotificationData): String {
		return stringResolver.get("NOTIFICATION_REMINDER_TEXT")
	}

	override fun getTrainingTimeReminderNotificationTitle(notificationData: TrainingTimeReminderNotificationData): String {
		// dayOfWeek and timeOfDay are localized separately and passed as the two format arguments,
		// in that order. The string for this key must therefore expect the day text first and the
		// time text second.
		val dayOfWeekText = dayOfWeekUtil.getDayOfWeekLocalName(notificationData.content.dayOfWeek)
		val timeOfDayText = timeOfDayManager.getTimeOfDayString(notificationData.content.timeOfDay)
		return stringResolver.get("NOTIFICATION_TRAINING_TIME_REMINDER_TITLE", dayOfWeekText, timeOfDayText)
	}

	override fun getTrainingTimeReminderNotificationText(notificationData: TrainingTimeReminderNotificationData): String {
		return stringResolver.get("NOTIFICATION_TRAINING_TIME_REMINDER_TEXT")
	}

	override fun getFavoriteReminderNotificationTitle(notificationData: FavoriteReminderNotificationData): String {
		return stringResolver.get("NOTIFICATION_FAVORITE_REMINDER_TITLE")
	}

	override fun getFavoriteReminderNotificationText(notificationData: FavoriteReminderNotificationData): String {
		// The training is read from trainingDao on every call, so the text uses the training's
		// current name rather than one stored in the notification data.
		return stringResolver.get("NOTIFICATION_FAVORITE_REMINDER_TEXT", trainingDao.getByUuid(notificationData.content.trainingUuid).name)
	}

	/**
	 * service is typed Any and passed through untouched. Only the subclass hook knows what it must
	 * be. Unlike the other show methods, this one resolves no text string.
	 */
	override fun showSynchronizationNotification(service: Any) {
		val notificationData = SynchronizationNotificationData()

		val notificationTitle = stringResolver.get("NOTIFICATION_SYNCHRONIZATION_TITLE")

		doShowSynchronizationNotification(notificationData, notificationTitle, service)

		// The event is reported only after the hook returns. If the hook throws, no shown event is
		// recorded.
		notificationEventManager.onNotificationShown(notificationData)
	}

	override fun showSynchronizationFinishedNotification() {
		val notificationData = SynchronizationFinishedNotificationData()

		val notificationTitle = stringResolver.get("NOTIFICATION_SYNCHRONIZATION_FINISHED_TITLE")
		val notificationText = stringResolver.get("NOTIFICATION_SYNCHRONIZATION_FINISHED_TEXT")

		doShowSynchronizationFinishedNotification(notificationData, notificationTitle, notificationText)

		notificationEventManager.onNotificationShown(notificationData)
	}

	override fun showSynchronizationFailedNotification() {
		val notificationData = SynchronizationFailedNotificationData()

		val notificationTitle = stringResolver.get("NOTIFICATION_SYNCHRONIZATION_FAILED_TITLE")
		val notificationText = stringResolver.get("NOTIFICATION_SYNCHRONIZATION_FAILED_TEXT")

		doShowSynchronizationFailedNotification(notificationData, notificationTitle, notificationText)

		notificationEventManager.onNotificationShown(notificationData)
	}

	/**
	 * The caller's warningMessage is used as the body as given. Only the title comes from
	 * stringResolver.
	 */
	override fun showAccessEndingNotification(warningMessage: String) {
		val notificationData = AccessEndingNotificationData()

		val notificationTitle = stringResolver.get("NOTIFICATION_ACCESS_ENDING_TITLE")

		doShowAccessEndingNotification(notificationData, notificationTitle, warningMessage)

		notificationEventManager.onNotificationShown(notificationData)
	}

	override fun showReminderNotification(notificationData: ReminderNotificationData) {
		// Title and text come from the overridable getters above rather than direct key lookups.
		doShowReminderNotification(notificationData, getReminderNotificationTitle(notificationData), getReminderNotificationText(notificationData))

		notificationEventManager.onNotificationShown(notificationData)
	}

	override fun showTrainingTimeReminderNotification(notificationData: TrainingTimeReminderNotificationData) {
		doShowTrainingTimeReminderNotification(notificationData, getTrainingTimeReminderNotificationTitle(notificationData), getTrainingTimeReminderNotificationText(notificationData))

		notificationEventManager.onNotificationShown(notificationData)
	}

	override fun showFavoriteReminderNotification(notificationData: FavoriteReminderNotificationData) {
		doShowFavoriteReminderNotification(notificationData, getFavoriteReminderNotificationTitle(notificationData), getFavoriteReminderNotificationText(notificationData))

		notificationEventManager.onNotificationShown(notificationData)
	}

	override fun showNewConversationMessagesNotification() {
		val notificationData = NewConversationMessagesNotificationData()

		val notificationTitle = stringResolver.get("NOTIFICATION_NEW_CONVERSATION_MESSAGES_TITLE")
		val notificationText = stringResolver.get("NOTIFICATION_NEW_CONVERSATION_MESSAGES_TEXT")

		doShowNewConversationMessagesNotification(notificationData, notificationTitle, notificationText)

		notificationEventManager.onNotificationShown(notificationData)
	}

	override fun showAppointmentCreatedNotification() {
		val notificationData = AppointmentCreatedNotificationData()

		val notificationTitle = stringResolver.get("NOTIFICATION_APPOINTMENT_CREATED_TITLE")
		val notificationText = stringResolver.get("NOTIFICATION_APPOINTMENT_CREATED_TEXT")

		doShowAppointmentCreatedNotification(notificationData, notificationTitle, notificationText)

		notificationEventManager.onNotificationShown(notificationData)
	}

	override fun showAppointmentUpdatedNotification() {
		val notificationData = AppointmentUpdatedNotificationData()

		val notificationTitle = stringResolver.get("NOTIFICATION_APPOINTMENT_UPDATED_TITLE")
		val notificationText = stringResolver.get("NOTIFICATION_APPOINTMENT_UPDATED_TEXT")

		doShowAppointmentUpdatedNotification(notificationData, notificationTitle, notificationText)

		notificationEventManager.onNotificationShown(notificationData)
	}

	override fun showAppointmentDeletedNotification() {
		val notificationData = AppointmentDeletedNotificationData()

		val notificationTitle = stringResolver.get("NOTIFICATION_APPOINTMENT_DELETED_TITLE")
		val notificationText = stringResolver.get("NOTIFICATION_APPOINTMENT_DELETED_TEXT")

		doShowAppointmentDeletedNotification(notificationData, notificationTitle, notificationText)

		notificationEventManager.onNotificationShown(notificationData)
	}

	override fun showNewFollowUpTreatmentNotification() {
		// Both strings are declared without values so that each branch must assign both before the
		// hook call. The compiler enforces this.
		val notificationData = NewFollowUpTreatmentNotificationData()
		val notificationTitle: String
		val notificationText: String

		// If either flag is true, the keys ending in _STUDY_SMART are used for both title and
		// text. Otherwise the plain keys are used. For example, with isStudySmartApp false and
		// isAppstinenceApp true, the _STUDY_SMART pair is chosen.
		if (appConfig.isStudySmartApp || appConfig.isAppstinenceApp) {
			notificationTitle = stringResolver.get("NOTIFICATION_NEW_FOLLOW_UP_TREATMENT_TITLE_STUDY_SMART")
			notificationText = stringResolver.get("NOTIFICATION_NEW_FOLLOW_UP_TREATMENT_TEXT_STUDY_SMART")
		} else {
			notificationTitle = stringResolver.get("NOTIFICATION_NEW_FOLLOW_UP_TREATMENT_TITLE")
			notificationText = stringResolver.get("NOTIFICATION_NEW_FOLLOW_UP_TREATMENT_TEXT")
		}

		doShowNewFollowUpTreatmentNotification(notificationData, notificationTitle, notificationText)

		notificationEventManager.onNotificationShown(notificationData)
	}

	/**
	 * A new data object is built for the hook, and no event goes to notificationEventManager on
	 * dismissal.
	 */
	override fun dismissNewConversationMessagesNotification() {
		doDismissNewConversationMessagesNotification(NewConversationMessagesNotificationData())
	}

	/**
	 * The hooks receive strings that are already resolved. Implementations only display or dismiss
	 * the notification and must not report it to notificationEventManager again, because the
	 * caller already does so.
	 */
	protected abstract fun doShowSynchronizationNotification(notificationData: SynchronizationNotificationData, notificationTitle: String, service: Any)
	protected abstract fun doShowSynchronizationFinishedNotification(notificationData: SynchronizationFinishedNotificationData, notificationTitle: String, notificationText: String)
	protected abstract fun doShowSynchronizationFailedNotification(notificationData: SynchronizationFailedNotificationData, notificationTitle: String, notificationText: String)
	protected abstract fun doShowAccessEndingNotification(notificationData: AccessEndingNotificationData, notificationTitle: String, notificationText: String)
	protected abstract fun doShowReminderNotification(notificationData: ReminderNotificationData, notificationTitle: String, notificationText: String)
	protected abstract fun doShowTrainingTimeReminderNotification(notificationData: TrainingTimeReminderNotificationData, notificationTitle: String, notificationText: String)
	protected abstract fun doShowFavoriteReminderNotification(notificationData: FavoriteReminderNotificationData, notificationTitle: String, notificationText: String)
	protected abstract fun doShowNewConversationMessagesNotification(notificationData: NewConversationMessagesNotificationData, notificationTitle: String, notificationText: String)
	protected abstract fun doShowAppointmentCreatedNotification(notificationData: AppointmentCreatedNotificationData, notificationTitle: String, notificationText: String)
	protected abstract fun doShowAppointmentUpdatedNotification(notificationData: AppointmentUpdatedNotificationData, notificationTitle: String, notificationText: String)
	protected abstract fun doShowAppointmentDeletedNotification(notificationData: AppointmentDeletedNotificationData, notificationTitle: String, notificationText: String)
	protected abstract fun doShowNewFollowUpTreatmentNotification(notificationData: NewFollowUpTreatmentNotificationData, notificationTitle: String, notificationText: String)
	protected abstract fun doDismissNewConversationMessagesNotification(notificationData: NewConversationMessagesNotificationData)
}
