package health.mentalis.shared.manager.algorithm

import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.model.database.appcontent.Competence

/**
 * Entrypoint for the therapy plan algorithm logic. The logic is for building up the therapy plan based on some
 * algorithmic rules (e.g. algorithm inserts trainings). Besides that, this class has another important
 * job: It informs the caller about the current active training that should be showed to the user if possible.
 * If the current training is removed from the therapy plan then a replacement is returned.
 */
interface TherapyPlanAlgorithmManager {
    /**
     * Determines the current active training that should be shown to the user.
     * This method can have side effects:
     *  * Should be called at the right places after certain events (e.g. if training quiz is skipped, removed, finished)
     *    otherwise the returned training assumption can be wrong/inconsistent.
     *  * Makes new suggestions for the next training if there is a new suggestion available
     *  * Allows the caller to signal that the training should be skipped/removed.
     *
     *  @return The suggested training if available to the user
     */
    fun getCurrentTrainingAndSuggestNewIfRequired(): CurrentTrainingInfo

    /**
     * Inform the algorithm that a training has been started or resumed
     */
    fun notifyTrainingStartedOrResumed(trainingUuid: String)

    /**
     * Inform the algorithm that a training has been finished.
     */
    fun notifyTrainingFinished(trainingUuid: String)

    /**
     * Skip the given training
     */
    fun skipTraining(trainingUuid: String)

    /**
     * Remove the given training from the therapy plan
     */
    fun removeTraining(trainingUuid: String)

    /**
     * Inserts a training into the therapy plan and sets the suggested training to this training. Leaves a message with
     * the given origin and optional additional information.
     */
    fun suggestTraining(trainingUuid: String, origin: TrainingEvent.Origin, additionalInformation: String? = null)

    /**
     * Inform the algorithm that abstinence data has been changed/inserted
     */
    fun notifyAbstinenceCounterEntryCreated()

    /**
     * Checks user inactivity and inserts a motivation training if required.
     * @return true if the motivation training was started, false otherwise
     */
    fun checkUserInactiveAndInsertMotivationTraining(): Boolean

    /**
     * Return if a training has already been repeated
     */
    fun isTrainingRepeatable(trainingUuid: String): Boolean

    /**
     * Return if a training can be favorized
     */
    fun isFavorizable(trainingUuid: String): Boolean

    /**
     * Return if a competence is available for deepening.
     */
    fun isCompetenceAvailableForDeepen(competence: Competence): Boolean

    /**
     * Deepen a competence finished exercise
     */
    fun deepenCompetence(competenceUuid: String)
}
