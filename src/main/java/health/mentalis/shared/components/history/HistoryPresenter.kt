/*
 * Builds the history screen, which lists past training runs grouped by competence and then by
 * training, and handles the user's actions on it. Runs are read from the training-run DAO, each
 * run's competence is found through its training, and the result is turned into
 * HistoryCompetenceItemData that is handed to the HistoryScreen. A training UUID passed in the
 * navigation extras is stored in initializeExtras and used in create() to scroll to that training.
 * Clicks that suggest a training set a flag, so the next show() scrolls the list back to the top
 * before it reloads.
 */
package health.mentalis.shared.components.history

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.database.CompetenceDao
import health.mentalis.shared.database.TrainingDao
import health.mentalis.shared.database.TrainingRunDao
import health.mentalis.shared.dialogs.favorites.RemoveFavoriteDialogFacade
import health.mentalis.shared.manager.favorites.FavoritesManager
import health.mentalis.shared.manager.temporarymessage.TemporaryMessagesManager
import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.model.database.appcontent.Training
import health.mentalis.shared.model.database.appcontent.run.TrainingRun
import health.mentalis.shared.navigation.ComponentNavigationData
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.statistics.logger.FavoritesStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class HistoryPresenter(serviceLocator: ServiceLocator, screen: HistoryScreen) :
    BasePresenter<HistoryScreen>(serviceLocator, screen) {

    companion object {
        val COMPONENT_IDENTIFIER = ComponentIdentifier("History")

        /**
         * Navigation extra key, read in initializeExtras, that names the training to scroll to
         * when the screen is created.
         */
        const val EXTRA_INITIAL_TRAINING_UUID = "EXTRA_INITIAL_TRAINING_UUID"
    }

    private val trainingRunDao: TrainingRunDao by serviceLocator.get(TrainingRunDao::class)
    private val trainingDao: TrainingDao by serviceLocator.get(TrainingDao::class)
    private val competenceDao: CompetenceDao by serviceLocator.get(CompetenceDao::class)

    private val removeFavoriteDialogFacade: RemoveFavoriteDialogFacade by serviceLocator.get(
        RemoveFavoriteDialogFacade::class
    )
    private val favoritesManager: FavoritesManager by serviceLocator.get(FavoritesManager::class)
    private val temporaryMessagesManager: TemporaryMessagesManager by serviceLocator.get(
        TemporaryMessagesManager::class
    )

    /**
     * Set from the navigation extras before create() runs; null means there is no training to
     * scroll to.
     */
    private var initialTrainingUuid: String? = null
    /**
     * Set by the click handlers that change the therapy plan, and cleared after the next show()
     * has scrolled to the top.
     */
    private var shouldScrollToTopOnShow = false

    private val coreStatisticEventLogger: CoreStatisticEventLogger =
        statisticEventLoggerFactory.createCoreStatisticEventLogger(
            component = CoreStatisticEventLogger.Component.HistoryScreen
        )

    override val statisticEventLogger: CoreStatisticEventLogger
        get() = coreStatisticEventLogger

    override val componentIdentifier: ComponentIdentifier get() {
        return COMPONENT_IDENTIFIER
    }

    override fun initializeExtras(componentNavigationData: ComponentNavigationData) {
        super.initializeExtras(componentNavigationData)
        initialTrainingUuid =
            componentNavigationData.getString(EXTRA_INITIAL_TRAINING_UUID)
    }

    override fun create() {
        super.create()
        screen.initialize()
        // The training is looked up by UUID only when an extra was given, and its competence and
        // UUID are then used to find the list positions to scroll to.
        initialTrainingUuid?.let { trainingUuid ->
            refreshHistory(initialTraining = trainingDao.getByUuid(trainingUuid))
        }
    }

    override fun show() {
        super.show()
        // The scroll happens before the reload, and the flag is reset, so later shows keep the
        // user's scroll position.
        if (shouldScrollToTopOnShow) {
            screen.scrollToTop()
            shouldScrollToTopOnShow = false
        }
        refreshHistory()
    }

    /**
     * Rebuilds the whole list from the database on every call, with no caching; initialTraining is
     * given only from create().
     */
    private fun refreshHistory(initialTraining: Training? = null) {
        // Group the runs by competence and then by training
        val trainingRuns = trainingRunDao.getTrainingRuns()
        val trainingRunsByCompetenceUuid = mutableMapOf<String, MutableList<TrainingRun>>()
        // Each run costs one training lookup to find its competence, and runs with the same
        // competence UUID are collected into one list.
        trainingRuns.forEach { trainingRun ->
            val competenceUuid = trainingDao.getByUuid(trainingRun.trainingUuid).competenceUuid
            val mutableList =
                trainingRunsByCompetenceUuid[competenceUuid] ?: mutableListOf()
            mutableList.add(trainingRun)
            trainingRunsByCompetenceUuid[competenceUuid] = mutableList
        }
        // Inside each competence the runs are split again by training UUID; every list built here
        // holds at least one run, because a list only exists once a run has been added to it.
        val trainingRunsByCompetenceUuidAndTrainingUuid =
            trainingRunsByCompetenceUuid.map { (competenceUuid, trainingRuns) ->
                val trainingRunsByTrainingUuid = mutableMapOf<String, MutableList<TrainingRun>>()
                trainingRuns.forEach { trainingRun ->
                    val trainingUuid = trainingRun.trainingUuid
                    val mutableList =
                        trainingRunsByTrainingUuid[trainingUuid] ?: mutableListOf()
                    mutableList.add(trainingRun)
                    trainingRunsByTrainingUuid[trainingUuid] = mutableList
                }
                competenceUuid to trainingRunsByTrainingUuid
            }.toMap()
        var historyCompetenceItemData =
            trainingRunsByCompetenceUuidAndTrainingUuid.mapNotNull { (competenceUuid, trainings) ->
                val competence = competenceDao.getByUuid(competenceUuid)
                // Runs of hidden competences are dropped here, so a history that has only hidden
                // competences is shown as empty.
                if (!competence.isHiddenCompetence) {
                    val competenceName = competence.name
                    HistoryCompetenceItemData(
                        competenceUuid,
                        competenceName,
                        trainings.map { (trainingUuid, training) ->
                            val firstUnresolvedTrainingRunInTraining =
                                training.firstOrNull { trainingRun ->
                                    trainingRun.resolvedAt == null
                                }
                            // Never empty, so maxOf cannot throw. For a run resolved at 10:00 and
                            // an unresolved run last visited at 12:00, the result is 12:00.
                            val resolvedAt = training
                                .maxOf { trainingRun ->
                                    trainingRun.resolvedAt ?: trainingRun.lastVisitedAt
                                }
                            val trainingName =
                                trainingDao.getByUuid(trainingUuid).name
                            val firstUnresolvedTrainingRunItem =
                                firstUnresolvedTrainingRunInTraining?.let { trainingRun ->
                                    HistoryTrainingRunItemData(
                                        trainingRunClientUuid = trainingRun.clientUuid,
                                        date =
                                        formatDateTimeTz(trainingRun.lastVisitedAt)
                                    )
                                }
                            // Every resolved run becomes an item dated by its resolution time;
                            // unresolved runs return null and are skipped.
                            val otherTrainingRunItems =
                                training.mapNotNull { trainingRun ->
                                    trainingRun.resolvedAt?.let { resolvedAt ->
                                        HistoryTrainingRunItemData(
                                            trainingRunClientUuid = trainingRun.clientUuid,
                                            date = formatDateTimeTz(resolvedAt)
                                        )
                                    }
                                }
                            val repeatable = therapyPlanAlgorithmManager.isTrainingRepeatable(
                                trainingUuid = trainingUuid
                            )
                            val isFavorizable = therapyPlanAlgorithmManager.isFavorizable(
                                trainingUuid = trainingUuid
                            )
                            val isFavorite = favoritesManager.isFavorite(
                                trainingUuid = trainingUuid
                            )
                            HistoryTrainingItemData(
                                trainingUuid,
                                trainingName,
                                firstUnresolvedTrainingRunItem,
                                otherTrainingRunItems,
                                resolvedAt,
                                repeatable,
                                isFavorizable,
                                isFavorite
                            )
                        }.sortedByDescending { trainingItem ->
                            trainingItem.lastUpdated
                        }
                    )
                } else {
                    null
                }
            }
        // After sorting, the first training of each competence holds that competence's newest
        // time, so competences are ordered by their most recent activity; first() is safe because
        // every competence has at least one training.
        historyCompetenceItemData =
            historyCompetenceItemData.sortedByDescending { historyItem ->
                historyItem.trainings.first().lastUpdated
            }
        // Both visibility flags are set on each call, so the screen can switch between the empty
        // hint and the list in either direction.
        if (historyCompetenceItemData.isEmpty()) {
            screen.showHistory(false)
            screen.showHistoryEmptyHint(true)
        } else {
            screen.showHistoryEmptyHint(false)
            screen.showHistory(true)
            screen.refreshHistory(historyCompetenceItemData)
        }
        // Scrolls only when both the competence and the training are found in the filtered list; a
        // training from a hidden competence, or one with no runs, gives index -1 and no scroll.
        if (initialTraining != null) {
            val indexOfCompetence = historyCompetenceItemData
                .indexOfFirst { competenceItem ->
                    competenceItem.competenceUuid == initialTraining.competenceUuid
                }
            if (indexOfCompetence > -1) {
                val indexOfTraining = historyCompetenceItemData[indexOfCompetence].trainings
                    .indexOfFirst { trainingItem ->
                        trainingItem.trainingUuid == initialTraining.uuid
                    }
                if (indexOfTraining > -1) {
                    screen.scrollToTraining(
                        competenceIndex = indexOfCompetence,
                        trainingIndex = indexOfTraining,
                        selectedElement = historyCompetenceItemData[indexOfCompetence]
                    )
                }
            }
        }
    }

    /**
     * Formats in the user's time zone, using the pattern stored under the HISTORY_DATE_FORMAT
     * string resource.
     */
    private fun formatDateTimeTz(dateTimeTz: DateTimeTz): String {
        return dateFormatUtil.formatDateTimeTzInUserTimeZone(
            stringResolver.get("HISTORY_DATE_FORMAT"),
            dateTimeTz
        )
    }

    /**
     * Suggests the training again, queues a dashboard notice about the plan change, and opens the
     * training or its competence intro video.
     */
    fun onRepeatTrainingClicked(trainingUuid: String) {
        shouldScrollToTopOnShow = true
        therapyPlanAlgorithmManager.suggestTraining(
            trainingUuid = trainingUuid,
            origin = TrainingEvent.Origin.History,
            additionalInformation = "RepeatTrainingClicked"
        )
        // The message is stored under the DASHBOARD key, so it is shown there and not on this
        // screen.
        temporaryMessagesManager.createMessage(
            "DASHBOARD",
            "THERAPY_PLAN_CHANGED_VIA_HISTORY"
        )
        componentNavigator.goToTrainingOrCompetenceIntroVideo(
            navigationComponentState = navigationComponentState,
            trainingUuid = trainingUuid
        )
    }

    /**
     * The training is suggested only when the clicked run is that training's active run;
     * navigation to the run happens in every case.
     */
    fun onTrainingRunClicked(trainingUuid: String, trainingRunClientUuid: String) {
        val activeTrainingRunInTraining = trainingRunDao.getActiveTrainingRun(trainingUuid)
        if (activeTrainingRunInTraining?.clientUuid == trainingRunClientUuid) {
            shouldScrollToTopOnShow = true
            therapyPlanAlgorithmManager.suggestTraining(
                trainingUuid = trainingUuid,
                origin = TrainingEvent.Origin.History,
                additionalInformation = "UnresolvedTrainingRunClicked"
            )
        }
        componentNavigator.goToTrainingOrCompetenceIntroVideo(
            navigationComponentState = navigationComponentState,
            trainingUuid = trainingUuid,
            trainingRunClientUuid = trainingRunClientUuid
        )
    }

    /**
     * The favorite flag is set right after the add call, with no wait for a result.
     */
    fun onAddToFavoritesClicked(historyTrainingItemData: HistoryTrainingItemData) {
        favoritesManager.addFavorite(
            trainingUuid = historyTrainingItemData.trainingUuid,
            screen = screen,
            component = FavoritesStatisticEventLogger.Component.HistoryScreen
        )
        historyTrainingItemData.isFavorite = true
    }

    fun onRemoveFromFavoritesClicked(
        historyTrainingItemData: HistoryTrainingItemData,
        callback: () -> Unit
    ) {
        // The flag is cleared, and the caller's callback runs, only when the removal's completion
        // lambda is invoked, so a removal that does not complete leaves the item unchanged.
        favoritesManager.removeFavorite(
            trainingUuid = historyTrainingItemData.trainingUuid,
            screen = screen,
            component = FavoritesStatisticEventLogger.Component.HistoryScreen
        ) {
            historyTrainingItemData.isFavorite = false
            callback()
        }
    }

    fun onAppIntroVideoClicked() {
        componentNavigator.goToAppIntroVideo(
            navigationComponentState,
            false
        )
    }

}
