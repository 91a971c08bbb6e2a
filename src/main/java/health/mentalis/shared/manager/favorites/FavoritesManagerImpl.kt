/*
 * Keeps favorite trainings through FavoriteDao and derives reminder state from each stored
 * Favorite's reminder time and seven weekday flags. Adding and removing both load the training and
 * its competence, change the favorite row, log a statistic event through a logger created for the
 * calling component, and show a toast on the given screen. Removal may first go through a
 * confirmation dialog whose callback performs the deletion. In both paths the caller's callback is
 * chained after the deletion step.
 */
package health.mentalis.shared.manager.favorites

import com.soywiz.klock.DayOfWeek

import health.mentalis.shared.components.Screen
import health.mentalis.shared.components.favorites.FavoritesScreen
import health.mentalis.shared.database.CompetenceDao
import health.mentalis.shared.database.FavoriteDao
import health.mentalis.shared.database.TrainingDao
import health.mentalis.shared.dialogs.favorites.RemoveFavoriteDialogFacade
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.model.database.Favorite
import health.mentalis.shared.statistics.factory.StatisticEventLoggerFactory
import health.mentalis.shared.statistics.logger.FavoritesStatisticEventLogger
import health.mentalis.shared.toasts.Toaster
import health.mentalis.shared.util.servicelocator.ServiceLocator

class FavoritesManagerImpl(
    serviceLocator: ServiceLocator
) : FavoritesManager {
    /**
     * Dependencies are fetched from the service locator once at construction; the delegated
     * properties below read through these holders.
     */
    private val statisticEventLoggerFactoryLazy = serviceLocator.get(StatisticEventLoggerFactory::class)
    private val favoriteDaoLazy = serviceLocator.get(FavoriteDao::class)
    private val competenceDaoLazy = serviceLocator.get(CompetenceDao::class)
    private val trainingDaoLazy = serviceLocator.get(TrainingDao::class)
    private val toasterLazy = serviceLocator.get(Toaster::class)
    private val stringResolverLazy = serviceLocator.get(StringResolver::class)
    private val removeFavoriteDialogFacadeLazy = serviceLocator.get(RemoveFavoriteDialogFacade::class)

    private val statisticEventLoggerFactory by statisticEventLoggerFactoryLazy
    private val favoriteDao by favoriteDaoLazy
    private val competenceDao by competenceDaoLazy
    private val trainingDao by trainingDaoLazy
    private val toaster by toasterLazy
    private val stringResolver by stringResolverLazy
    private val removeFavoriteDialogFacade by removeFavoriteDialogFacadeLazy

    /**
     * A training counts as a favorite exactly when the DAO returns a row for its UUID; add and
     * remove use this as their guard.
     */
    override fun isFavorite(trainingUuid: String): Boolean {
        return favoriteDao.getFavoriteByTrainingUuid(trainingUuid) != null
    }

    /**
     * An unknown training yields false instead of failing.
     */
    override fun isReminderNotificationActive(trainingUuid: String): Boolean {
        return favoriteDao.getFavoriteByTrainingUuid(trainingUuid)
            ?.let { isReminderNotificationActive(it) }
            ?: false
    }

    /**
     * Active means a time is set and at least one weekday is enabled; a set time with all seven
     * flags false counts as inactive.
     */
    override fun isReminderNotificationActive(favorite: Favorite): Boolean {
        return favorite.reminderTime != null && (
                favorite.reminderActiveOnMonday ||
                        favorite.reminderActiveOnTuesday ||
                        favorite.reminderActiveOnWednesday ||
                        favorite.reminderActiveOnThursday ||
                        favorite.reminderActiveOnFriday ||
                        favorite.reminderActiveOnSaturday ||
                        favorite.reminderActiveOnSunday
                )
    }

    /**
     * Ignores reminderTime and checks only the flag for the given day; with only
     * reminderActiveOnTuesday set, Tuesday gives true and Wednesday gives false.
     */
    override fun isReminderNotificationActiveOnDayOfWeek(favorite: Favorite, dayOfWeek: DayOfWeek): Boolean {
        return (
                favorite.reminderActiveOnMonday && dayOfWeek == DayOfWeek.Monday
                ) || (
                favorite.reminderActiveOnTuesday && dayOfWeek == DayOfWeek.Tuesday
                ) || (
                favorite.reminderActiveOnWednesday && dayOfWeek == DayOfWeek.Wednesday
                ) || (
                favorite.reminderActiveOnThursday && dayOfWeek == DayOfWeek.Thursday
                ) || (
                favorite.reminderActiveOnFriday && dayOfWeek == DayOfWeek.Friday
                ) || (
                favorite.reminderActiveOnSaturday && dayOfWeek == DayOfWeek.Saturday
                ) || (
                favorite.reminderActiveOnSunday && dayOfWeek == DayOfWeek.Sunday
                )
    }

    override fun addFavorite(
        trainingUuid: String,
        screen: Screen,
        component: FavoritesStatisticEventLogger.Component
    ) {
        // Adding an existing favorite does nothing: no second row, log event or toast.
        if (isFavorite(trainingUuid)) {
            return
        }

        // Training and competence are loaded so the statistic event can carry both UUIDs.
        val training = trainingDao.getByUuid(trainingUuid)
        val competence = competenceDao.getByUuid(training.competenceUuid)

        favoriteDao.insertFavorite(
            trainingUuid = trainingUuid
        )

        // A new logger is created on each call for the given component.
        statisticEventLoggerFactory.createFavoritesStatisticEventLogger(component).logFavoriteAdded(
            competenceUuid = competence.uuid,
            trainingUuid = training.uuid
        )

        toaster.showToast(
            screen = screen,
            text = stringResolver.get("TOAST_FAVORITE_ADDED")
        )
    }

    override fun removeFavorite(
        trainingUuid: String,
        screen: Screen,
        component: FavoritesStatisticEventLogger.Component,
        callback: (() -> Unit)?
    ) {
        // Ask for confirmation when reminders would be lost or when removing from the favorites screen
        if (isReminderNotificationActive(trainingUuid) || screen is FavoritesScreen) {
            // Nothing is deleted here; the dialog's callback performs the removal and then the
            // caller's callback, and the reminder state is passed so the dialog knows whether
            // reminders are at stake.
            removeFavoriteDialogFacade.showRemoveFavoriteDialog(
                screen = screen,
                isReminderNotificationActive = isReminderNotificationActive(trainingUuid),
                callback = {
                    doRemoveFavorite(screen, trainingUuid, component)
                    callback?.invoke()
                }
            )
        } else {
            // No active reminder and not on the favorites screen: remove at once, then notify the
            // caller.
            doRemoveFavorite(screen, trainingUuid, component)
            callback?.invoke()
        }
    }

    private fun doRemoveFavorite(
        screen: Screen,
        trainingUuid: String,
        component: FavoritesStatisticEventLogger.Component
    ) {
        // Membership is checked again because a confirmation callback can run after the favorite
        // is already gone; a non-favorite gets no log or toast.
        if (!isFavorite(trainingUuid)) {
            return
        }

        val training = trainingDao.getByUuid(trainingUuid)
        val competence = competenceDao.getByUuid(training.competenceUuid)

        // The row is deleted before logging and toasting, in the same order addFavorite uses.
        favoriteDao.removeFavorite(trainingUuid)

        statisticEventLoggerFactory.createFavoritesStatisticEventLogger(component).logFavoriteRemoved(
            competenceUuid = competence.uuid,
            trainingUuid = training.uuid
        )

        toaster.showToast(
            screen = screen,
            text = stringResolver.get("TOAST_FAVORITE_REMOVED")
        )
    }
}
