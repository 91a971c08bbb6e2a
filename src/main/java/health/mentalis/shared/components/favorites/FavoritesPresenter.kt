/*
 * Drives the favorites list: each time the screen is shown it reads all favorites in timestamp
 * order, turns each into a FavoriteItemData, and either hands the list to the screen or shows the
 * empty hint. Row actions feed back into that same rebuild, since the reminder dialog callbacks
 * and the removal callback both call refreshFavorites so the list matches the stored state.
 * Clicking a row suggests that training to the therapy plan algorithm and then navigates to it.
 * Dependencies are taken from the service locator through lazyGet delegates.
 */
package health.mentalis.shared.components.favorites

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.database.CompetenceDao
import health.mentalis.shared.database.FavoriteDao
import health.mentalis.shared.database.TaskDao
import health.mentalis.shared.database.TrainingDao
import health.mentalis.shared.dialogs.favorites.FavoriteReminderDialogFacade
import health.mentalis.shared.dialogs.favorites.RemoveFavoriteDialogFacade
import health.mentalis.shared.manager.favorites.FavoritesManager
import health.mentalis.shared.manager.temporarymessage.TemporaryMessagesManager
import health.mentalis.shared.manager.trainings.TrainingHelper
import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.model.database.appcontent.Training
import health.mentalis.shared.notifications.scheduling.FavoriteReminderNotificationScheduler
import health.mentalis.shared.statistics.logger.FavoritesStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.lazyGet

class FavoritesPresenter(serviceLocator: ServiceLocator, screen: FavoritesScreen) :
    BasePresenter<FavoritesScreen>(serviceLocator, screen) {

    private val favoriteReminderDialogFacade: FavoriteReminderDialogFacade by serviceLocator.lazyGet()
    private val removeFavoriteDialogFacade: RemoveFavoriteDialogFacade by serviceLocator.lazyGet()
    private val competenceDao: CompetenceDao by serviceLocator.lazyGet()
    private val trainingDao: TrainingDao by serviceLocator.lazyGet()
    private val favoriteDao: FavoriteDao by serviceLocator.lazyGet()
    private val taskDao: TaskDao by serviceLocator.lazyGet()
    private val favoritesManager: FavoritesManager by serviceLocator.lazyGet()
    private val favoriteReminderNotificationScheduler: FavoriteReminderNotificationScheduler by serviceLocator.lazyGet()
    private val trainingHelper: TrainingHelper by serviceLocator.lazyGet()
    private val temporaryMessagesManager by serviceLocator.lazyGet<TemporaryMessagesManager>()

    /**
     * Tagged with the FavoritesScreen component, the same tag that onRemoveFavoriteClicked passes
     * to FavoritesManager.
     */
    override val statisticEventLogger = statisticEventLoggerFactory.createFavoritesStatisticEventLogger(FavoritesStatisticEventLogger.Component.FavoritesScreen)

    /**
     * Returns the shared companion constant, so every instance reports the same identifier.
     */
    override val componentIdentifier get() = COMPONENT_IDENTIFIER

    companion object {
        val COMPONENT_IDENTIFIER =
            ComponentIdentifier("Favorites")
    }

    override fun create() {
        super.create()
        // Runs once at creation; the list content itself is filled in show.
        screen.initialize()
    }

    override fun show() {
        super.show()
        // The list is rebuilt on every show, so changes made elsewhere appear when the user
        // returns.
        refreshFavorites()
    }

    private fun refreshFavorites() {
        val sortedByTimestampFavorites = favoriteDao.getAllSortedByTimestamp()

        // Each favorite costs several lookups: its training, that training's competence, its tasks
        // and its total duration.
        val favoriteItems = sortedByTimestampFavorites.map { favorite ->
            val training = trainingDao.getByUuid(favorite.trainingUuid)
            val competence = competenceDao.getByUuid(training.competenceUuid)
            // Each favorited training must have at least one task, because first throws on an
            // empty result; the first task's header image becomes the row image.
            val firstTask = taskDao.getByTraining(favorite.trainingUuid).first()
            val imageKey = firstTask.headerImageKey
            val totalTrainingDuration =
                trainingHelper.getTotalTrainingDurationInMinutesRoundedAsText(favorite.trainingUuid)
            FavoriteItemData(
                training,
                competence.name,
                training.name,
                imageKey,
                totalTrainingDuration,
                reminderIsActive = favoritesManager.isReminderNotificationActive(favorite)
            )
        }

        // Exactly one of the list and the empty hint is visible afterwards; the list is only
        // handed to the screen when it has items.
        if (favoriteItems.isEmpty()) {
            screen.showFavorites(false)
            screen.showFavoritesEmptyHint(true)
        } else {
            screen.showFavoritesEmptyHint(false)
            screen.showFavorites(true)
            screen.refreshFavorites(favoriteItems)
        }
    }

    fun onFavoriteItemClicked(training: Training) {
        // The training is suggested to the therapy plan before navigating, with the Favorites
        // origin and a click reason recorded on the event.
        therapyPlanAlgorithmManager.suggestTraining(
            training.uuid,
            TrainingEvent.Origin.Favorites,
            "FavoriteClicked"
        )
        // Queues a temporary message under the DASHBOARD key, recording that the plan changed
        // through favorites.
        temporaryMessagesManager.createMessage("DASHBOARD", "THERAPY_PLAN_CHANGED_VIA_FAVORITES")
        componentNavigator.goToTrainingOrCompetenceIntroVideo(navigationComponentState, training.uuid)
    }

    fun onFavoriteReminderClicked(training: Training) {
        // The training must already be a favorite, or the non-null assertion throws.
        val favorite = favoriteDao.getFavoriteByTrainingUuid(training.uuid)!!
        favoriteReminderDialogFacade.showFavoriteReminderDialog(
            screen,
            favorite,
            {
                // Both dialog callbacks do the same thing: they redraw the reminder state and then
                // recompute the reminder notification schedule.
                refreshFavorites()
                favoriteReminderNotificationScheduler.updateFavoriteReminderNotificationSchedule()
            },
            {
                refreshFavorites()
                favoriteReminderNotificationScheduler.updateFavoriteReminderNotificationSchedule()
            }
        )
    }

    fun onRemoveFavoriteClicked(training: Training) {
        // FavoritesManager handles the removal with the screen and the logging tag, and the
        // trailing callback redraws the list afterwards.
        favoritesManager.removeFavorite(
            training.uuid, screen, FavoritesStatisticEventLogger.Component.FavoritesScreen
        ) {
            refreshFavorites()
        }
    }

    fun goToTrainingInHistory(trainingUuid: String) {
        // Opens the history at the given training uuid, keeping the current navigation state.
        componentNavigator.goToHistory(navigationComponentState, trainingUuid)
    }
}
