/*
 * Backs the closing page of a training. Its initialize method sends four values to the callback in
 * one call: the competence name, the avatar's celebration image key, the favorite state and
 * whether deepening may be offered. The button handlers forward to the presenter. The deepen
 * toggle is only stored here and is handed over when finish is pressed. The secondary constructor
 * must run before initialize or any handler, because the lateinit fields are set only there.
 */
package health.mentalis.shared.components.training.pages

import health.mentalis.shared.components.training.TrainingPresenter
import health.mentalis.shared.manager.algorithm.TherapyPlanAlgorithmManager
import health.mentalis.shared.manager.user.UserManager
import health.mentalis.shared.model.database.appcontent.Competence
import health.mentalis.shared.model.database.appcontent.Task
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.get

class FinishTrainingPageManager(
        serviceLocator: ServiceLocator
) : PageManager() {

    private val therapyPlanAlgorithmManager: TherapyPlanAlgorithmManager by serviceLocator.get()
    private val userManager: UserManager by serviceLocator.get()

    private lateinit var presenter: TrainingPresenter
    private lateinit var competence: Competence
    private lateinit var tasksOfTraining: List<Task>

    /**
     * Stays false unless the view reports a toggle, so finishing without touching the switch
     * passes false.
     */
    private var isDeepenEnabled = false

    fun initialize(finishTrainingPageManagerCallback: FinishTrainingPageManagerCallback) {
        val competenceTitle = competence.name
        val celebrationImageKey = userManager.getAvatar()?.imageCelebrationKey
        // The result is null, not false, when the training cannot be favorited at all, so the
        // callback can tell "hide the control" apart from "not a favorite yet".
        val isTrainingFavorite = if (therapyPlanAlgorithmManager.isFavorizable(presenter.getTrainingUuid()))
            presenter.isTrainingFavorite()
        else null

        // In read-only mode the deepen option is never offered, whatever the algorithm manager
        // says.
        val shouldDeepenCompetence = !presenter.isReadOnlyMode() && therapyPlanAlgorithmManager.isCompetenceAvailableForDeepen(competence)
        finishTrainingPageManagerCallback.initialize(competenceTitle, celebrationImageKey, isTrainingFavorite, shouldDeepenCompetence)
    }

    constructor(serviceLocator: ServiceLocator,
                presenter: TrainingPresenter,
                competence: Competence,
                tasksOfTraining: List<Task>) : this(serviceLocator) {
        this.presenter = presenter
        this.competence = competence
        this.tasksOfTraining = tasksOfTraining
    }

    fun onBackButtonClicked() {
        // Returns to the last task, at index size - 1, with the backward animation.
        presenter.showTaskPage(tasksOfTraining.size - 1, TrainingPresenter.ShowPageAnimation.PreviousPage)
    }

    fun onFinishButtonClicked() {
        presenter.finishTraining(isDeepenEnabled)
    }

    fun onAddFavoriteClicked() {
        presenter.onAddFavoriteClicked()
    }

    fun onRemoveFavoriteClicked(callback: () -> Unit) {
        presenter.onRemoveFavoriteClicked(callback)
    }

    fun onDeepenCompetenceToggled(enabled: Boolean) {
        isDeepenEnabled = enabled
    }

}
