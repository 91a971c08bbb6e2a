/*
 * Decides whether a training may be suggested, using only a list of training events and the stored
 * training's list of predecessors. isAvailableForSuggestion first rejects the training if any of
 * its own events has a blocking action. It then loads the training through the DAO and requires
 * every predecessor to have a Finish event in the same list. All the event checks share one
 * matcher over training UUID and action.
 */
package health.mentalis.shared.manager.algorithm.logic

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.TrainingDao
import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.model.database.algorithm.TrainingEvent.Action
import health.mentalis.shared.model.database.appcontent.Training
import health.mentalis.shared.util.servicelocator.ServiceLocator

class TherapyPlanAlgorithmTrainingLogic(
    serviceLocator: ServiceLocator
) {

    // region dao

    private val trainingDao: TrainingDao by serviceLocator.get()

    // endregion

    // region extend

    fun isAvailableForSuggestion(
        trainingUuid: String,
        trainingEventsDesc: List<TrainingEvent>,
        allowResolved: Boolean = false,
        allowSkipped: Boolean = false
    ): Boolean {
        // Remove always blocks, and the flags add Finish and Skip unless they are allowed; with
        // allowResolved = true and allowSkipped = false the list is [Remove, Skip].
        val trainingStatesToCheck = mutableListOf(Action.Remove)

        if (!allowResolved) trainingStatesToCheck += Action.Finish
        if (!allowSkipped) trainingStatesToCheck += Action.Skip

        // first check if training is already removed, finished or skipped
        if (trainingHasAtLeastOneEntryWithOneOfTheStates(trainingUuid, trainingEventsDesc, trainingStatesToCheck)) return false

        // then check if all predecessors are finished
        val training = getTrainingByUuid(trainingUuid)
        // An empty predecessor list passes, because all is true on no elements; a predecessor that
        // was only skipped or removed keeps this training unavailable.
        return training.predecessorUuids.all { isTrainingFinished(it, trainingEventsDesc) }
    }

    // endregion

    // region private

    private fun isTrainingFinished(trainingUuid: String, trainingEvents: List<TrainingEvent>): Boolean =
        trainingHasAtLeastOneEntryWithOneOfTheStates(trainingUuid, trainingEvents, listOf(Action.Finish))

    @Suppress("unused")
    private fun isTrainingFinishedOrRemoved(trainingUuid: String, trainingEvents: List<TrainingEvent>): Boolean =
        trainingHasAtLeastOneEntryWithOneOfTheStates(trainingUuid, trainingEvents, listOf(Action.Finish, Action.Remove))

    /**
     * Matches by UUID and action with any, so the order of events does not matter and an empty
     * list yields false.
     */
    private fun trainingHasAtLeastOneEntryWithOneOfTheStates(
        trainingUuid: String,
        trainingEvents: List<TrainingEvent>,
        states: List<Action>
    ): Boolean = trainingEvents.any { it.trainingUuid == trainingUuid && it.action in states }

    // endregion

    // region dao

    internal fun getTrainingByUuid(trainingUuid: String): Training = trainingDao.getByUuid(trainingUuid)

    // endregion

}
