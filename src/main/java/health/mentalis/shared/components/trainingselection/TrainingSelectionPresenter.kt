/*
 * Drives the training-selection screen by loading the competences of the default app content into
 * a public list each time the screen is shown, then telling the screen to redraw. The screen reads
 * that list and asks the presenter for each competence's trainings and description. A click on a
 * training first records a suggestion with the therapy plan algorithm manager, tagged with the
 * training-selection origin, and then navigates to that training. The competences property is only
 * set by show(), so it must not be read before the first show.
 */
package health.mentalis.shared.components.trainingselection

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.database.AppContentDao
import health.mentalis.shared.database.CompetenceDao
import health.mentalis.shared.database.TrainingDao
import health.mentalis.shared.manager.algorithm.TherapyPlanAlgorithmManager
import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.model.database.appcontent.Competence
import health.mentalis.shared.model.database.appcontent.Training
import health.mentalis.shared.navigation.ComponentNavigator
import health.mentalis.shared.statistics.logger.TherapyPlanStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class TrainingSelectionPresenter(
    serviceLocator: ServiceLocator,
    screen: TrainingSelectionScreen
) : BasePresenter<TrainingSelectionScreen>(
    serviceLocator, screen
) {

    /**
     * Set only in refreshCompetences(); reading it earlier throws
     * UninitializedPropertyAccessException because it is lateinit.
     */
    lateinit var competences: List<Competence>

    private val appContentDao: AppContentDao by serviceLocator.get()
    private val competenceDao: CompetenceDao by serviceLocator.get()
    private val trainingDao: TrainingDao by serviceLocator.get()

    override val statisticEventLogger: TherapyPlanStatisticEventLogger = statisticEventLoggerFactory
        .createTherapyPlanStatisticEventLogger(TherapyPlanStatisticEventLogger.Component.TrainingSelectionScreen)

    override val componentIdentifier: ComponentIdentifier get() = COMPONENT_IDENTIFIER

    /**
     * The base class runs first, and the reload follows, so the list is fetched again on every
     * show, not once per presenter.
     */
    override fun show() {
        super.show()
        refreshCompetences()
    }

    /**
     * Resolves the default AppContent (the first row of its table) and replaces the list before
     * calling the screen, so the screen always reads the new list.
     */
    private fun refreshCompetences() {
        val content = appContentDao.getDefault()
        competences = competenceDao.getByAppContent(appContentUuid = content.uuid)
        screen.refreshCompetences()
    }

    fun getTrainingsByCompetence(competence: Competence): List<Training> =
        trainingDao.getByCompetence(competenceUuid = competence.uuid)

    fun getCompetenceDescription(competence: Competence): String = competence.description

    fun onTrainingClicked(training: Training) {
        // Records the suggestion before navigating, so the event exists even if the training
        // screen never reports back.
        therapyPlanAlgorithmManager.suggestTraining(
            trainingUuid = training.uuid,
            origin = TrainingEvent.Origin.TrainingSelection
        )
        componentNavigator.goToTraining(navigationComponentState = navigationComponentState, trainingUuid = training.uuid, null)
    }

    /**
     * The screen always opens on its first page.
     */
    fun getDefaultSelectedPageIndex(): Int = 0

    companion object {
        /**
         * Returned by componentIdentifier for every instance of this presenter.
         */
        val COMPONENT_IDENTIFIER = ComponentIdentifier("TrainingSelection")
    }
}
