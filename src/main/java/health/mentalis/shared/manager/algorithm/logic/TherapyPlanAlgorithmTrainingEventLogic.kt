package health.mentalis.shared.manager.algorithm.logic

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.days

import health.mentalis.shared.database.TrainingEventDao
import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.uuid.UuidGenerator

internal class TherapyPlanAlgorithmTrainingEventLogic(
    serviceLocator: ServiceLocator,
) {
    private val logger: Logger by serviceLocator.getLogger(this)
    private val uuidGenerator: UuidGenerator by serviceLocator.get<UuidGenerator>()
    private val trainingEventDao: TrainingEventDao by serviceLocator.get<TrainingEventDao>()
    private val trainingLogic: TherapyPlanAlgorithmTrainingLogic by serviceLocator.get<TherapyPlanAlgorithmTrainingLogic>()

    /**
     * Get the current training based on the training event history
     * and suggest it again if it is in state Suggest or Pause.
     *
     * @return Returns the current training based on the training event history,
     * or the newly inserted suggestion for it.
     */
    fun getCurrentTrainingBasedOnTrainingEventHistoryAndStartOrResumeIfRequired(): TrainingEvent? {
        val currentTrainingEvent = getCurrentTrainingBasedOnTrainingEventHistory()
        val lastEvent = trainingEventDao.getTrainingEvents(
            orderByTimestampDesc = true, limit = 1
        ).lastOrNull()?.takeIf { it.timestamp > DateTimeTz.nowLocal() - 1.days }

        // getCurrentTrainingBasedOnTrainingEventHistory returns only Start, Resume, Suggest or
        // Pause events, so the else branch only logs.
        return when (currentTrainingEvent?.action) {
            TrainingEvent.Action.Start, TrainingEvent.Action.Resume -> currentTrainingEvent

            // A new Suggest is inserted unless lastEvent from the one-day query is this suggestion
            // itself. No such event within a day also leads to a re-suggest.
            TrainingEvent.Action.Suggest ->
                if (lastEvent?.uuid != currentTrainingEvent.uuid) {
                    // Re-suggest the most recent training to generate a new state transition.
                    suggestTraining(
                        currentTrainingEvent.trainingUuid,
                        TrainingEvent.Origin.Algorithm,
                        "MostRecentTrainingInStateSuggest"
                    )
                } else {
                    currentTrainingEvent
                }

            // suggestTraining meets this Pause as the current state, inserts no extra Pause, and
            // adds only the Suggest.
            TrainingEvent.Action.Pause ->
                // A previously paused training becomes suggested again
                suggestTraining(
                    currentTrainingEvent.trainingUuid,
                    TrainingEvent.Origin.Algorithm,
                    "MostRecentTrainingInStatePause"
                )

            null -> {
                null
            }

            else -> {
                logger.e("invalid [TrainingEvent.action] in getCurrentTrainingBasedOnTrainingEventHistoryAndStartOrResumeIfRequired()")
                null
            }
        }
    }

    /**
     * Get the current training based on the training events.
     *
     * @return Returns the currently suggested, started, resumed or paused training
     * based on the training event sourcing history.
     */
    fun getCurrentTrainingBasedOnTrainingEventHistory(): TrainingEvent? {
        var candidateStart: TrainingEvent? = null
        var candidatePause: TrainingEvent? = null

        val trainingEvents = trainingEventDao.getTrainingEvents(true)

        // Removed trainings aren't considered for the current training
        val removedTrainings = trainingEvents
            .filter { it.action == TrainingEvent.Action.Remove }
            .map { it.trainingUuid }

        // stores the last event per training
        val lastEventPerTraining: MutableMap<String, TrainingEvent> = mutableMapOf()

        trainingEvents
            .filter { it.trainingUuid !in removedTrainings }
            .forEach { trainingEvent ->
                val trainingUuid = trainingEvent.trainingUuid
                val lastPreviousEvent = lastEventPerTraining[trainingUuid]
                val lastPreviousAction = lastPreviousEvent?.action

                when (trainingEvent.action) {
                    TrainingEvent.Action.Start, TrainingEvent.Action.Resume,
                    TrainingEvent.Action.Suggest ->
                        // Ignored if the previously seen event of this training finished, paused or skipped it
                        if (lastPreviousAction !in listOf(
                                TrainingEvent.Action.Finish,
                                TrainingEvent.Action.Pause,
                                TrainingEvent.Action.Skip
                            )
                        ) {
                            candidateStart = trainingEvent
                            // The first Start, Resume or Suggest that passes the check wins at
                            // once, even over a Pause met earlier in the list. For example, [Pause
                            // A, Start B] returns Start B.
                            return candidateStart ?: candidatePause
                        }

                    TrainingEvent.Action.Pause ->
                        if (candidatePause == null) {
                            if (lastPreviousAction !in listOf(
                                    TrainingEvent.Action.Finish,
                                    TrainingEvent.Action.Skip
                                )
                            ) {
                                candidatePause = trainingEvent
                            }
                        }

                    // Remove events are filtered out above, so this branch only logs.
                    TrainingEvent.Action.Remove -> {
                        logger.e("found TrainingEvent of a removed training")
                    }

                    else -> {
                        // nothing to do
                    }
                }

                // Only the first event met per training is kept, and later events of that training
                // are checked against it.
                if (lastEventPerTraining[trainingUuid] == null) {
                    lastEventPerTraining[trainingUuid] = trainingEvent
                }
            }

        return candidateStart ?: candidatePause
    }

    /**
     * Check whether the current training is in the list of the provided training IDs.
     *
     * @param trainingUuids The training IDs to be checked.
     *
     * @return Returns whether the current training is in the list.
     */
    private fun isCurrentTrainingInListOfTrainingUuids(trainingUuids: List<String>): Boolean {
        val currentTraining = getCurrentTrainingBasedOnTrainingEventHistory()

        // With no current training the lookup is for null, which a List<String> never contains, so
        // the result is false.
        return trainingUuids.contains(currentTraining?.trainingUuid)
    }

    /**
     * Insert a training event for a specific training ID.
     *
     * @param trainingUuid The training to be added with a new training event.
     * @param action The action to be saved with a training event.
     * @param origin The origin to be saved with a training event.
     * @param cause The cause to be saved with a training event.
     *
     * @return Returns the training event which got added.
     */
    fun insertTrainingEvent(
        trainingUuid: String,
        action: TrainingEvent.Action,
        origin: TrainingEvent.Origin = TrainingEvent.Origin.Algorithm,
        cause: String?,
    ): TrainingEvent {
        // Suggest and Pause must go through suggestTraining, which pauses a running training
        // first. Passing them here throws.
        if (action == TrainingEvent.Action.Suggest || action == TrainingEvent.Action.Pause) {
            throw RuntimeException("Please use suggestTraining() to insert Suggest or Pause")
        } else {
            return internalInsertTrainingEvent(trainingUuid, action, origin, cause)
        }
    }

    /**
     * Inserts a training event for a specific training ID. This function is different to
     * [insertTrainingEvent] because it also allows inserting Suggest and Pause events.
     *
     * @param trainingUuid The training ID to be added with a new training event.
     * @param action The action to be saved with a training event.
     * @param origin The origin to be saved with a training event.
     * @param cause The cause to be saved with a training event.
     *
     * @return Returns the training event which got added.
     */
    private fun internalInsertTrainingEvent(
        trainingUuid: String,
        action: TrainingEvent.Action,
        origin: TrainingEvent.Origin = TrainingEvent.Origin.Algorithm,
        cause: String?,
    ): TrainingEvent {
        val trainingEvent = TrainingEvent(
            clientUuid = uuidGenerator.generateRandomUuid(),
            trainingUuid = trainingUuid,
            action = action,
            origin = origin,
            cause = cause,
            timestamp = DateTimeTz.nowLocal()
        )

        trainingEventDao.insert(trainingEvent)

        return trainingEvent
    }

    /**
     * Checks if the last deciding training event indicates that the training has been started, resumed or paused.
     *
     * @param trainingUuid The UUID of the training.
     *
     * @return Returns whether the last deciding training event indicates that the training has been started, resumed or paused.
     */
    fun isLastTrainingRunStarted(trainingUuid: String): Boolean {
        // The first deciding event ends the walk, and Suggest and Skip are passed over. An empty
        // history yields false.
        trainingEventDao.getTrainingEvents(true, trainingUuid = trainingUuid).forEach { event ->
            when (event.action) {
                TrainingEvent.Action.Start, TrainingEvent.Action.Resume, TrainingEvent.Action.Pause ->
                    return true

                TrainingEvent.Action.Finish, TrainingEvent.Action.Remove ->
                    return false

                // Other actions don't decide the state, continue with the next event
                else -> {}
            }
        }
        return false
    }

    /**
     * Selects the first unresolved training to suggest as the next training from a given list of trainings.
     *
     * @param trainingUuids The list of training IDs to draw from.
     * @param origin The origin to be saved with a training event.
     * @param cause The cause to be saved with a training event.
     * @param onlyIfCurrentTrainingNotInList Whether the first unresolved training should only be suggested if the current training is not in the list.
     * @param allowMultipleSuggestionsOfFinishedTrainings Whether multiple suggestions are allowed for the same finished training.
     * @param allowSkipped Whether suggesting a skipped training is allowed.
     * @param onlySkipped Whether only skipped trainings should be suggested. Not implemented.
     *
     * @return Returns the training event which got added.
     */
    fun insertFirstUnresolvedTraining(
        trainingUuids: List<String>,
        origin: TrainingEvent.Origin,
        cause: String,
        onlyIfCurrentTrainingNotInList: Boolean = true,
        allowMultipleSuggestionsOfFinishedTrainings: Boolean = false,
        allowSkipped: Boolean = false,
        onlySkipped: Boolean = false,
    ): TrainingEvent? {
        if (onlySkipped) TODO("onlySkipped is not implemented")

        // An empty list returns null before any history is read. The current-training check runs
        // only when onlyIfCurrentTrainingNotInList is set.
        if (trainingUuids.isEmpty() || (onlyIfCurrentTrainingNotInList && this.isCurrentTrainingInListOfTrainingUuids(
                trainingUuids
            ))
        ) {
            return null
        }

        // Listed trainings never finished keep their input order, and finished ones follow,
        // ordered by finish count. For example, [A, B, C] with A finished twice and B once becomes
        // [C, B, A]. removeAll drops every duplicate of a finished ID before it is appended once.
        val sortedTrainingUuids = if (allowMultipleSuggestionsOfFinishedTrainings) {
            val finishedTrainings: Map<String, List<TrainingEvent>> = trainingEventDao.getTrainingEvents(true)
                .asSequence()
                .filter { it.action == TrainingEvent.Action.Finish && trainingUuids.contains(it.trainingUuid) }
                .groupBy { it.trainingUuid }

            val unfinishedTrainings: MutableList<String> = trainingUuids.toMutableList()

            // Finished trainings go to the end, the least often finished first
            finishedTrainings
                .map { Pair(it.key, it.value.size) }
                .sortedBy { it.second }
                .map { it.first }
                .let {
                    unfinishedTrainings.removeAll(it)
                    unfinishedTrainings.addAll(it)
                    unfinishedTrainings
                }
        } else {
            trainingUuids
        }

        // One history snapshot is shared by all availability checks. The first available training
        // is suggested and ends the search.
        trainingEventDao.getTrainingEvents(true).let { trainingEvents ->
            sortedTrainingUuids.forEach {
                if (trainingLogic.isAvailableForSuggestion(
                        it, trainingEvents, allowMultipleSuggestionsOfFinishedTrainings, allowSkipped
                    )
                ) {
                    return suggestTraining(it, origin, cause)
                }
            }
        }

        return null
    }

    /**
     * Suggests the training that is provided.
     *
     * @param trainingUuid The training ID to be added with a new training event.
     * @param origin The origin to be saved with a training event.
     * @param cause The cause to be saved with a training event.
     */
    fun suggestTraining(
        trainingUuid: String,
        origin: TrainingEvent.Origin,
        cause: String?
    ): TrainingEvent? {
        // A running (Start or Resume) training gets a Pause inserted before the new Suggest. This
        // also happens when the same training is suggested again.
        val currentTraining = getCurrentTrainingBasedOnTrainingEventHistory()

        // Ensure valid state transition by setting the last training to the correct state
        var lastTraining: TrainingEvent? = null

        if (currentTraining != null) {
            when (currentTraining.action) {
                TrainingEvent.Action.Start, TrainingEvent.Action.Resume ->
                    lastTraining = currentTraining

                TrainingEvent.Action.Pause, TrainingEvent.Action.Skip,
                TrainingEvent.Action.Remove -> {
                    logger.e(
                        "suggestTraining() invalid previous state " + currentTraining.uuid + " " + currentTraining.action
                    )
                    // Don't set lastTraining in order to do nothing
                }

                TrainingEvent.Action.Suggest, TrainingEvent.Action.Finish -> {
                    // nothing to pause
                }
            }

            // lastTraining is set only for Start or Resume, so every other previous state inserts
            // just the Suggest.
            lastTraining?.trainingUuid?.let { trainingUuid ->
                internalInsertTrainingEvent(
                    trainingUuid = trainingUuid,
                    action = TrainingEvent.Action.Pause,
                    origin = TrainingEvent.Origin.Algorithm,
                    cause = null
                )
            }
        }

        return internalInsertTrainingEvent(
            trainingUuid = trainingUuid, action = TrainingEvent.Action.Suggest, origin = origin, cause = cause
        )
    }

    /**
     * Selects the first training from a given list of trainings, IF a minimum distance of other trainings passed since the last suggestion of a training in that list.
     *
     * @param trainingUuids The list of training IDs to draw from.
     * @param minimumDistance Ensure that no training from this list was scheduled for at least this amount of other intermediate trainings.
     * @param cause The cause to be saved with a training event.
     *
     * @return Returns the training event which got added.
     */
    fun insertNextTrainingOfListIfDistanceOfOtherTrainingsReached(
        trainingUuids: List<String>,
        minimumDistance: Int,
        cause: String,
    ): TrainingEvent? {
        // Only events of the listed trainings and Finish events of any training count toward the
        // distance. With minimumDistance 2 and filtered events [Finish X, Suggest A], A sits at
        // index 1 < 2, so null is returned. Zero or a negative distance never blocks.
        trainingEventDao.getTrainingEvents(true)
            .filter { trainingUuids.contains(it.trainingUuid) || it.action == TrainingEvent.Action.Finish }
            .forEachIndexed { index, trainingEvent ->
                if (index < minimumDistance && trainingUuids.contains(trainingEvent.trainingUuid)) {
                    return null
                }
            }

        // This uses the default onlyIfCurrentTrainingNotInList = true, so nothing is inserted
        // while a listed training is current.
        return insertFirstUnresolvedTraining(
            trainingUuids = trainingUuids, origin = TrainingEvent.Origin.Algorithm, cause = cause
        )
    }
}
