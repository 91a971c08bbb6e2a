/*
 * Builds and shows the favorite reminder dialog for one favorite, and wires its save and delete
 * buttons to the favorite database and to statistics. showFavoriteReminderDialog loads the
 * favorite's training and competence. It fills a parameter bundle from the favorite's stored
 * reminder and hands a listener plus that bundle to the dialog factory. On save, the listener
 * writes the reminder through favoriteDao, logs the same values and then calls the caller's
 * onSave. A save with no weekday selected, or a delete, instead clears the reminder and calls
 * onDelete. Both handlers persist before the inherited handler closes the dialog.
 */
package health.mentalis.shared.dialogs.favorites

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.components.Screen
import health.mentalis.shared.database.AppContentDao
import health.mentalis.shared.database.CompetenceDao
import health.mentalis.shared.database.FavoriteDao
import health.mentalis.shared.database.TrainingDao
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.model.database.Favorite
import health.mentalis.shared.statistics.factory.StatisticEventLoggerFactory
import health.mentalis.shared.statistics.logger.FavoritesStatisticEventLogger
import health.mentalis.shared.util.date.LocalTime
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * This facade can be used from everywhere in the app without knowing the details of the
 * involved sub processes, e.g. which components must be linked.
 */
class FavoriteReminderDialogFacadeImpl(serviceLocator: ServiceLocator) : FavoriteReminderDialogFacade {

    private val favoriteReminderDialogFactory: FavoriteReminderDialogFactory by serviceLocator.get()
    private val stringResolver: StringResolver by serviceLocator.get()

    private val statisticEventLoggerFactory: StatisticEventLoggerFactory by serviceLocator.get()
    /**
     * Built once per facade instance from the factory declared just above. Because this
     * initializer runs during construction, that factory property must stay declared before it.
     * Every reminder event from this facade is tagged with the FavoriteReminderNotification
     * component.
     */
    private val favoritesStatisticEventLogger: FavoritesStatisticEventLogger =
        statisticEventLoggerFactory.createFavoritesStatisticEventLogger(
            FavoritesStatisticEventLogger.Component.FavoriteReminderNotification
        )

    private val favoriteDao: FavoriteDao by serviceLocator.get()
    private val trainingDao: TrainingDao by serviceLocator.get()
    private val competenceDao: CompetenceDao by serviceLocator.get()
    private val appContentDao: AppContentDao by serviceLocator.get()

    /**
     * Shows a dialog for setting a favorite reminder
     */
    override fun showFavoriteReminderDialog(
        screen: Screen,
        favorite: Favorite,
        onSave: () -> Unit,
        onDelete: () -> Unit
    ): Dialog<FavoriteReminderDialogActionListener, FavoriteReminderDialogParameterBundle> {
        // Training and competence are looked up once when the dialog opens and are captured by the
        // listener, so the uuids logged on save or delete are those read at opening time.
        val training = trainingDao.getByUuid(favorite.trainingUuid)
        val competence = competenceDao.getByUuid(training.competenceUuid)
        appContentDao.getByUuid(competence.appContentUuid)
        val listener = object : FavoriteReminderDialogActionListener() {

            override fun onSaveClicked(
                dialog: Dialog<FavoriteReminderDialogActionListener, FavoriteReminderDialogParameterBundle>,
                reminderTime: LocalTime,
                reminderRepeatWeekly: Boolean,
                reminderActiveOnMonday: Boolean,
                reminderActiveOnTuesday: Boolean,
                reminderActiveOnWednesday: Boolean,
                reminderActiveOnThursday: Boolean,
                reminderActiveOnFriday: Boolean,
                reminderActiveOnSaturday: Boolean,
                reminderActiveOnSunday: Boolean
            ) {
                // Persisting happens before the inherited handler closes the dialog, so the
                // database write and the caller's callback both run while the dialog is still
                // open.
                save(
                    reminderTime,
                    reminderRepeatWeekly,
                    reminderActiveOnMonday,
                    reminderActiveOnTuesday,
                    reminderActiveOnWednesday,
                    reminderActiveOnThursday,
                    reminderActiveOnFriday,
                    reminderActiveOnSaturday,
                    reminderActiveOnSunday
                )
                super.onSaveClicked(
                    dialog,
                    reminderTime,
                    reminderRepeatWeekly,
                    reminderActiveOnMonday,
                    reminderActiveOnTuesday,
                    reminderActiveOnWednesday,
                    reminderActiveOnThursday,
                    reminderActiveOnFriday,
                    reminderActiveOnSaturday,
                    reminderActiveOnSunday
                )
            }

            override fun onDeleteClicked(
                dialog: Dialog<FavoriteReminderDialogActionListener, FavoriteReminderDialogParameterBundle>
            ) {
                // Same order as saving: clear the reminder first, then let the base handler close
                // the dialog.
                delete()
                super.onDeleteClicked(dialog)
            }

            private fun save(
                time: LocalTime,
                repeatWeekly: Boolean,
                activeOnMonday: Boolean,
                activeOnTuesday: Boolean,
                activeOnWednesday: Boolean,
                activeOnThursday: Boolean,
                activeOnFriday: Boolean,
                activeOnSaturday: Boolean,
                activeOnSunday: Boolean
            ) {
                // A reminder with no active weekday is treated as a removal. For example, all
                // seven flags false routes to delete(), which stores a null time and calls
                // onDelete instead of onSave.
                if (!activeOnMonday
                    && !activeOnTuesday
                    && !activeOnWednesday
                    && !activeOnThursday
                    && !activeOnFriday
                    && !activeOnSaturday
                    && !activeOnSunday
                ) {
                    // no days selected => delete reminder
                    delete()
                } else {
                    // Stores the chosen time, the weekly flag and the seven weekday flags for this
                    // favorite's training, stamped with the current local date and time.
                    favoriteDao.updateFavoriteReminder(
                        favorite.trainingUuid,
                        time,
                        repeatWeekly,
                        activeOnMonday,
                        activeOnTuesday,
                        activeOnWednesday,
                        activeOnThursday,
                        activeOnFriday,
                        activeOnSaturday,
                        activeOnSunday,
                        DateTimeTz.nowLocal()
                    )
                    // Logs exactly the values just stored, tagged with the competence and training
                    // uuids captured when the dialog opened.
                    favoritesStatisticEventLogger.logFavoriteReminderUpdated(
                        competence.uuid,
                        training.uuid,
                        time,
                        repeatWeekly,
                        activeOnMonday,
                        activeOnTuesday,
                        activeOnWednesday,
                        activeOnThursday,
                        activeOnFriday,
                        activeOnSaturday,
                        activeOnSunday
                    )
                    onSave()
                }
            }

            // Clearing is written as a null time with every flag set to true, and the same values
            // are logged. This path is shared by the delete button and by a save with no day
            // selected.
            private fun delete() {
                // same as no time is set:
                favoriteDao.updateFavoriteReminder(
                    favorite.trainingUuid,
                    null,
                    true,
                    true,
                    true,
                    true,
                    true,
                    true,
                    true,
                    true,
                    DateTimeTz.nowLocal()
                )
                favoritesStatisticEventLogger.logFavoriteReminderUpdated(
                    competence.uuid,
                    training.uuid,
                    null,
                    true,
                    true,
                    true,
                    true,
                    true,
                    true,
                    true,
                    true
                )
                onDelete()
            }

        }
        // When the favorite has no reminder time, the picker starts at 18:00 (hour 18, minute 0).
        // The weekday and weekly flags are taken from the favorite in either case, and the true
        // argument makes the dialog dismissable.
        val parameterBundle = FavoriteReminderDialogParameterBundle(
            // parameters from DialogParameterBundle
            FavoriteReminderDialogFacade.DIALOG_ID_FAVORITE_REMINDER,
            true,
            stringResolver.get("DIALOG_FAVORITE_REMINDER_TITLE"),
            // custom parameters
            favorite.reminderTime?.hour ?: 18,
            favorite.reminderTime?.minute ?: 0,
            favorite.reminderActiveOnMonday,
            favorite.reminderActiveOnTuesday,
            favorite.reminderActiveOnWednesday,
            favorite.reminderActiveOnThursday,
            favorite.reminderActiveOnFriday,
            favorite.reminderActiveOnSaturday,
            favorite.reminderActiveOnSunday,
            favorite.reminderRepeatWeekly
        )
        // The factory receives the screen, the listener and the bundle, and the dialog it returns
        // is handed straight back to the caller.
        return favoriteReminderDialogFactory.createDialogAndShow(
            screen, listener, parameterBundle
        )
    }

}
