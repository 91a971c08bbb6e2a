/*
 * Emits statistic events about favorite trainings and their reminders under
 * StatisticModule.Favorites. Construction forwards the service locator, component, optional view
 * and optional data provider to BaseStatisticEventLogger with the module fixed. Every log method
 * pairs a private Event constant with an initiator and passes the competence and training uuids as
 * separate named arguments. Only the reminder update also attaches a structured data object
 * together with its serializer. Showing a reminder notification is attributed to the system, while
 * clicking or dismissing it counts as a participant action.
 */
package health.mentalis.shared.statistics.logger

import health.mentalis.shared.model.database.StatisticEvent
import health.mentalis.shared.statistics.BaseStatisticEventLogger
import health.mentalis.shared.statistics.StatisticEventLoggerDataProvider
import health.mentalis.shared.statistics.StatisticModule
import health.mentalis.shared.statistics.logger.data.FavoriteReminderUpdatedStatisticEventData
import health.mentalis.shared.util.date.LocalTime
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * [StatisticEventLogger] for [StatisticModule.Favorites].
 */
class FavoritesStatisticEventLogger(
    serviceLocator: ServiceLocator,
    component: Component,
    view: View? = null,
    dataProvider: StatisticEventLoggerDataProvider? = null,
) :
    BaseStatisticEventLogger<FavoritesStatisticEventLogger.Component, FavoritesStatisticEventLogger.View>(
        serviceLocator = serviceLocator,
        module = StatisticModule.Favorites,
        component = component,
        view = view,
        dataProvider = dataProvider,
    ) {

    /**
     * All general components within the [StatisticModule.Favorites].
     */
    enum class Component {
        /**
         * Screens and the notification where favorites are handled; View has no constants, so the
         * view of this logger can only be null.
         */
        DashboardScreen,
        FavoritesScreen,
        TrainingScreen,
        HistoryScreen,
        FavoriteReminderNotification;
    }

    /**
     * All general views within a [Component] and [StatisticModule.Favorites].
     */
    enum class View

    /**
     * All general events within a [View], [Component], and [StatisticModule.Favorites].
     */
    private enum class Event {
        /**
         * Private, so only the six methods below can emit these events.
         */
        FavoriteAdded,
        FavoriteRemoved,
        FavoriteReminderUpdated,
        FavoriteReminderNotificationShown,
        FavoriteReminderNotificationClicked,
        FavoriteReminderNotificationDismissed;
    }

    //<editor-fold desc="Logger">
    fun logFavoriteAdded(competenceUuid: String, trainingUuid: String) {
        // Adding and removing send no data payload, only the two uuids that identify the training.
        log(
            event = Event.FavoriteAdded,
            initiator = StatisticEvent.Initiator.PARTICIPANT,
            competenceUuid = competenceUuid,
            trainingUuid = trainingUuid,
        )
    }

    fun logFavoriteRemoved(competenceUuid: String, trainingUuid: String) {
        log(
            event = Event.FavoriteRemoved,
            initiator = StatisticEvent.Initiator.PARTICIPANT,
            competenceUuid = competenceUuid,
            trainingUuid = trainingUuid,
        )
    }

    /**
     * The nine reminder settings are copied one-to-one into
     * FavoriteReminderUpdatedStatisticEventData; a null reminderTime is passed on as null rather
     * than replaced by a default.
     */
    fun logFavoriteReminderUpdated(
        competenceUuid: String,
        trainingUuid: String,
        reminderTime: LocalTime?,
        reminderRepeatWeekly: Boolean,
        reminderActiveOnMonday: Boolean,
        reminderActiveOnTuesday: Boolean,
        reminderActiveOnWednesday: Boolean,
        reminderActiveOnThursday: Boolean,
        reminderActiveOnFriday: Boolean,
        reminderActiveOnSaturday: Boolean,
        reminderActiveOnSunday: Boolean,
    ) {
        val data = FavoriteReminderUpdatedStatisticEventData(
            reminderTime = reminderTime,
            reminderRepeatWeekly = reminderRepeatWeekly,
            reminderActiveOnMonday = reminderActiveOnMonday,
            reminderActiveOnTuesday = reminderActiveOnTuesday,
            reminderActiveOnWednesday = reminderActiveOnWednesday,
            reminderActiveOnThursday = reminderActiveOnThursday,
            reminderActiveOnFriday = reminderActiveOnFriday,
            reminderActiveOnSaturday = reminderActiveOnSaturday,
            reminderActiveOnSunday = reminderActiveOnSunday,
        )

        // The serializer from FavoriteReminderUpdatedStatisticEventData.serializer() travels with
        // the data object, so the inherited log call gets both the value and the means to encode
        // it. This differs from the plain data strings the other loggers here pass.
        log(
            event = Event.FavoriteReminderUpdated,
            initiator = StatisticEvent.Initiator.PARTICIPANT,
            competenceUuid = competenceUuid,
            trainingUuid = trainingUuid,
            data = data,
            dataSerializer = FavoriteReminderUpdatedStatisticEventData.serializer(),
        )
    }

    fun logFavoriteReminderNotificationShown(competenceUuid: String, trainingUuid: String) {
        // SYSTEM initiator, because displaying the notification is not a participant action; the
        // clicked and dismissed events below use PARTICIPANT.
        log(
            event = Event.FavoriteReminderNotificationShown,
            initiator = StatisticEvent.Initiator.SYSTEM,
            competenceUuid = competenceUuid,
            trainingUuid = trainingUuid,
        )
    }

    fun logFavoriteReminderNotificationClicked(competenceUuid: String, trainingUuid: String) {
        log(
            event = Event.FavoriteReminderNotificationClicked,
            initiator = StatisticEvent.Initiator.PARTICIPANT,
            competenceUuid = competenceUuid,
            trainingUuid = trainingUuid,
        )
    }

    fun logFavoriteReminderNotificationDismissed(competenceUuid: String, trainingUuid: String) {
        log(
            event = Event.FavoriteReminderNotificationDismissed,
            initiator = StatisticEvent.Initiator.PARTICIPANT,
            competenceUuid = competenceUuid,
            trainingUuid = trainingUuid,
        )
    }
    //</editor-fold>
}
