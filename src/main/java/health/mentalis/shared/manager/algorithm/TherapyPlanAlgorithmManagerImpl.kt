/*
 * Decides which therapy training the user should work on next and records the user's progress as a
 * history of training events. getCurrentTrainingAndSuggestNewIfRequired tries a fixed sequence of
 * sources and stops at the first one that yields an event: a first suggestion when there is no
 * history, a competence the user asked to deepen, the current run found in the history, then a
 * ranked chain of new suggestions capped per week. The notify, skip and remove methods append
 * Start, Resume, Finish, Skip or Remove events, and a finish can immediately suggest a successor
 * training. All state lives in the DAOs and one app preference, which deepenCompetence writes and
 * the suggestion path later reads and clears.
 */
package health.mentalis.shared.manager.algorithm

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.AppContentDao
import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.database.CompetenceDao
import health.mentalis.shared.database.TrainingDao
import health.mentalis.shared.database.TrainingEventDao
import health.mentalis.shared.manager.algorithm.logic.TherapyPlanAlgorithmAbstinenceAndCravingLogicImpl
import health.mentalis.shared.manager.algorithm.logic.TherapyPlanAlgorithmCompetenceLogic
import health.mentalis.shared.manager.algorithm.logic.TherapyPlanAlgorithmCompetenceWeightLogic
import health.mentalis.shared.manager.algorithm.logic.TherapyPlanAlgorithmMotivationLogic
import health.mentalis.shared.manager.algorithm.logic.TherapyPlanAlgorithmTrainingEventLogic
import health.mentalis.shared.manager.algorithm.logic.TherapyPlanAlgorithmTrainingLogic
import health.mentalis.shared.manager.temporarymessage.TemporaryMessagesManager
import health.mentalis.shared.manager.user.UserManager
import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.model.database.appcontent.Competence
import health.mentalis.shared.model.database.appcontent.Training
import health.mentalis.shared.util.date.DayOfWeekUtil
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

internal class TherapyPlanAlgorithmManagerImpl(serviceLocator: ServiceLocator) : TherapyPlanAlgorithmManager {

    private val logger: Logger by serviceLocator.getLogger(this)

    private val appPreferenceDao: AppPreferenceDao by serviceLocator.get()
    private val appContentDao: AppContentDao by serviceLocator.get()
    private val competenceDao: CompetenceDao by serviceLocator.get()
    private val trainingDao: TrainingDao by serviceLocator.get()
    private val trainingEventDao: TrainingEventDao by serviceLocator.get()

    private val userManager: UserManager by serviceLocator.get()
    private val dayOfWeekUtil: DayOfWeekUtil by serviceLocator.get()

    /**
     * The abstinence logic is requested as its concrete implementation type, unlike the other
     * logic helpers, which are requested by their interface types.
     */
    private val abstinenceAndCravingLogic: TherapyPlanAlgorithmAbstinenceAndCravingLogicImpl by serviceLocator.get()
    private val competenceLogic: TherapyPlanAlgorithmCompetenceLogic by serviceLocator.get()
    private val competenceWeightLogic: TherapyPlanAlgorithmCompetenceWeightLogic by serviceLocator.get()
    private val motivationLogic: TherapyPlanAlgorithmMotivationLogic by serviceLocator.get()
    private val trainingLogic: TherapyPlanAlgorithmTrainingLogic by serviceLocator.get()
    private val trainingEventLogic: TherapyPlanAlgorithmTrainingEventLogic by serviceLocator.get()

    private val temporaryMessagesManager: TemporaryMessagesManager by serviceLocator.get()

    override fun getCurrentTrainingAndSuggestNewIfRequired(): CurrentTrainingInfo {
        // The code treats the first element of a list fetched with true as the newest event, so
        // this list runs newest to oldest.
        val trainingEventsReversed = trainingEventDao.getTrainingEvents(true)

        // Lazy, so the weekly-cap query runs only when a step actually needs it, and at most once
        // per call. It counts only the events read above, so an event inserted later in this same
        // call is not counted.
        val maximumNumberOfNewTrainingsReachedThisWeek = lazy {
            isMaximumNumberOfNewTrainingsSuggestedReachedThisWeek(trainingEventsReversed)
        }

        // without any training events yet, a first training is suggested directly
        val trainingEvent: TrainingEvent? =
            (if (trainingEventsReversed.isEmpty()) suggestTrainingNotFinishedOrRemoved(false) else null)
                ?: appPreferenceDao.getString("therapy_plan_algorithm_competence_uuid_for_deepen")
                    ?.takeUnless { maximumNumberOfNewTrainingsReachedThisWeek.value }?.let { competenceUuid ->
                        trainingEventLogic.insertFirstUnresolvedTraining(
                            trainingUuids = competenceLogic.getTrainingUuidsByCompetence(competenceUuid),
                            origin = TrainingEvent.Origin.Algorithm,
                            cause = "ContinueWithCompetenceRequested"
                        )
                            .also {
                                // Runs on the result whether it is null or not, so the deepen
                                // request is consumed even when no unresolved training could be
                                // inserted. When the cap blocks it, the preference stays set and
                                // is retried on a later call.
                                appPreferenceDao.putString("therapy_plan_algorithm_competence_uuid_for_deepen", null)
                            }
                    }
                ?: trainingEventLogic.getCurrentTrainingBasedOnTrainingEventHistoryAndStartOrResumeIfRequired()
                ?: (if (!maximumNumberOfNewTrainingsReachedThisWeek.value) suggestTrainingNotFinishedOrRemoved(false) else null)

        // Skip availability is passed for two constructor parameters. The third argument is true
        // when the training's last run has not been started yet.
        return trainingEvent?.let { event ->
            val training = trainingLogic.getTrainingByUuid(event.trainingUuid)

            val isSkipAllowed = isSkipAllowed(training)

            CurrentTrainingInfo(
                CurrentTrainingInfo.AlgorithmStatus.Default,

                training,

                !trainingEventLogic.isLastTrainingRunStarted(event.trainingUuid),

                isSkipAllowed,
                isSkipAllowed
            )
        } ?: run {
            // No event from any source. Reports the weekly cap as the reason when it applies,
            // which forces the lazy check here if no earlier step evaluated it.
            if (maximumNumberOfNewTrainingsReachedThisWeek.value) {
                CurrentTrainingInfo(CurrentTrainingInfo.AlgorithmStatus.NumberOfNewTrainingsReachedForCurrentWeek)
            } else {
                CurrentTrainingInfo(CurrentTrainingInfo.AlgorithmStatus.NoMoreTrainingsLeftForSuggestion)
            }
        }
    }

    override fun checkUserInactiveAndInsertMotivationTraining(): Boolean {
        return motivationLogic.insertMotivationWhenInactiveTraining()
    }

    override fun notifyAbstinenceCounterEntryCreated(): Unit =
        abstinenceAndCravingLogic.notifyAbstinenceCounterEntryCreated()

    /**
     * A null maximum in the default app content means no cap, and test mode also lifts it.
     * Example: a maximum of 3 with 3 counted trainings gives true, because the test is >=.
     */
    private fun isMaximumNumberOfNewTrainingsSuggestedReachedThisWeek(trainingEvents: List<TrainingEvent>): Boolean {
        val defaultAppContent = appContentDao.getDefault()

        val maximumNumberOfNewTrainingsPerWeek = defaultAppContent.maximumNumberOfNewWeightedTrainingSuggestionsPerWeek

        return (
            maximumNumberOfNewTrainingsPerWeek != null &&
                !userManager.isTestModeEnabled() &&
                numberOfNewTrainingsSuggestedThisWeek(trainingEvents) >= maximumNumberOfNewTrainingsPerWeek.toInt()
            )
    }

    /**
     * Counts distinct trainings whose current run began with an algorithm suggestion this week.
     * Example: a training first suggested by the algorithm last week and suggested again this week
     * in the same run passes the first filter. Its initial suggest event is last week's, so it is
     * not counted. The comparisons are strict, so an event stamped exactly at the week start is
     * excluded. Each distinct training costs one more event query.
     */
    private fun numberOfNewTrainingsSuggestedThisWeek(trainingEvents: List<TrainingEvent>): Int {
        val startOfCurrentWeek = dayOfWeekUtil.startOfCurrentWeek

        return trainingEvents
            .filter { trainingEvent ->
                trainingEvent.action == TrainingEvent.Action.Suggest &&
                    trainingEvent.origin == TrainingEvent.Origin.Algorithm &&
                    trainingEvent.timestamp > startOfCurrentWeek
            }
            .map { it.trainingUuid }
            .distinct()
            .mapNotNull { getInitialSuggestEventOfMostRecentTrainingRun(it) }
            .count { initialSuggestEvent ->
                initialSuggestEvent.action == TrainingEvent.Action.Suggest &&
                    initialSuggestEvent.origin == TrainingEvent.Origin.Algorithm &&
                    initialSuggestEvent.timestamp > startOfCurrentWeek
            }
    }

    /**
     * Tries sources in a fixed priority order and returns the first non-null event. The history is
     * read again here rather than taken from the caller. onlySkipped reaches only the final
     * max-weight step.
     */
    private fun suggestTrainingNotFinishedOrRemoved(onlySkipped: Boolean): TrainingEvent? {
        val trainingEvents = trainingEventDao.getTrainingEvents(true)
        val defaultAppContent = appContentDao.getDefault()

        return defaultAppContent.initialTrainingUuid.let { initialTrainingUuid ->
            if (initialTrainingUuid != null &&
                trainingLogic.isAvailableForSuggestion(initialTrainingUuid, trainingEvents)
            ) {
                // Suggested only when a initial training is configured and the training logic
                // reports it as available for the current history.
                trainingEventLogic.suggestTraining(
                    trainingUuid = initialTrainingUuid,
                    origin = TrainingEvent.Origin.Algorithm,
                    cause = "InitialTraining"
                )
            } else {
                // Falling through to null hands control to the next step of the elvis chain.
                null
            }
        }
            ?: motivationLogic.insertMotivationAfterTimePeriodTraining(
                appContent = defaultAppContent,
                trainingEventsReversed = trainingEvents
            )
            ?: competenceWeightLogic.suggestNextCompetenceRatingTraining()
            ?: trainingEventLogic.insertNextTrainingOfListIfDistanceOfOtherTrainingsReached(
                trainingUuids = defaultAppContent.accomplishRiskSituationsTrainingUuids,
                minimumDistance = 3,
                cause = "AccomplishRiskSituations"
            )
            ?: defaultAppContent.preventRelapsesTrainingUuids.firstOrNull()
                ?.takeIf { firstPreventRelapsesTrainingUuid ->
                    // the list is only continued once its first training was finished or removed
                    trainingEvents.any {
                        (it.action == TrainingEvent.Action.Finish || it.action == TrainingEvent.Action.Remove) &&
                            it.trainingUuid == firstPreventRelapsesTrainingUuid
                    }
                }
                ?.let {
                    // Both list steps require a distance of 3 from other trainings, as enforced by
                    // the training event logic, before inserting the next entry of their list.
                    trainingEventLogic.insertNextTrainingOfListIfDistanceOfOtherTrainingsReached(
                        trainingUuids = defaultAppContent.preventRelapsesTrainingUuids,
                        minimumDistance = 3,
                        cause = "PreventRelapsesTrainings"
                    )
                }
            ?: competenceWeightLogic.suggestTrainingByMaxWeight(onlySkipped)
    }

    /**
     * Idempotent for an open run: if the training's newest event is already Start or Resume,
     * nothing is written. A mismatch with the overall newest event is only logged, and processing
     * continues.
     */
    override fun notifyTrainingStartedOrResumed(trainingUuid: String) {
        val mostRecentTrainingEvent = trainingEventDao
            .getTrainingEvents(true, limit = 1)
            .firstOrNull()

        val trainingEventsOfTraining = trainingEventDao
            .getTrainingEvents(true, trainingUuid = trainingUuid)

        val mostRecentTrainingEventOfTraining = trainingEventsOfTraining.firstOrNull()

        if (mostRecentTrainingEvent == null ||
            mostRecentTrainingEventOfTraining == null ||
            mostRecentTrainingEvent.uuid != mostRecentTrainingEventOfTraining.uuid
        ) {
            logger.e("last TrainingEvent ${mostRecentTrainingEvent?.uuid} is not the same as the last TrainingEvent ${mostRecentTrainingEventOfTraining?.uuid} of the selected Training")
        }

        if (mostRecentTrainingEventOfTraining?.action != TrainingEvent.Action.Start &&
            mostRecentTrainingEventOfTraining?.action != TrainingEvent.Action.Resume
        ) {
            // Suggest is the expected state here; anything else is logged but still handled below.
            if (mostRecentTrainingEventOfTraining?.action != TrainingEvent.Action.Suggest) {
                logger.e("last TrainingEvent ${mostRecentTrainingEventOfTraining?.uuid} is not Start, Resume or Suggest")
            }

            // Start is kept when the history of this training is empty or contains only Suggest
            // events.
            var action = TrainingEvent.Action.Start

            // Walks from newest to oldest and decides at the first event that is not Suggest.
            // Example: [Suggest, Skip, Start] gives Resume, while [Suggest, Finish, Pause] gives
            // Start, because the Finish closed the earlier run.
            for (trainingEvent in trainingEventsOfTraining) {
                when (trainingEvent.action) {
                    TrainingEvent.Action.Start,
                    TrainingEvent.Action.Resume,
                    TrainingEvent.Action.Finish,
                    TrainingEvent.Action.Remove -> {
                        action = TrainingEvent.Action.Start
                        break
                    }

                    TrainingEvent.Action.Pause,
                    TrainingEvent.Action.Skip -> {
                        action = TrainingEvent.Action.Resume
                        break
                    }

                    TrainingEvent.Action.Suggest -> {
                        // do nothing
                    }
                }
            }

            trainingEventLogic.insertTrainingEvent(
                trainingUuid = trainingUuid,
                action = action,
                origin = TrainingEvent.Origin.Training,
                cause = null
            )
        }
    }

    /**
     * Finish is written before the successor check on purpose. In
     * getInitialSuggestEventOfMostRecentTrainingRun, this Finish becomes the newest event, and the
     * newest event is exempt from the run boundary. The just-finished run is therefore still the
     * one examined.
     */
    override fun notifyTrainingFinished(trainingUuid: String) {
        trainingEventLogic.insertTrainingEvent(
            trainingUuid = trainingUuid,
            action = TrainingEvent.Action.Finish,
            origin = TrainingEvent.Origin.Training,
            cause = null
        )

        val trainingByUuid = trainingLogic.getTrainingByUuid(trainingUuid)

        // A successor is suggested only when the training defines one and the run that just
        // finished was initially suggested by the algorithm. Runs started from user or other
        // origins do not chain.
        trainingByUuid.successorUuid.let { successorUuid ->
            if (successorUuid == null ||
                !isMostRecentTrainingRunSuggestedByAlgorithm(trainingUuid)
            ) {
                null
            } else {
                successorUuid
            }
        }?.let { successorUuid ->
            trainingEventLogic.suggestTraining(
                trainingUuid = successorUuid,
                origin = TrainingEvent.Origin.Algorithm,
                cause = "Successor"
            )
        }

        // Distinct trainings with at least one Finish, counting the one just written. Finishing a
        // training again does not raise the count.
        val finishedTrainings = trainingEventDao
            .getTrainingEvents()
            .filter { e -> e.action == TrainingEvent.Action.Finish }
            .distinctBy { e -> e.trainingUuid }

        // Finished 1st time an Training
        if (finishedTrainings.size == 1) {
            // The dashboard messages depend on the count being exactly 1 or 2 after this finish;
            // higher counts create nothing.
            temporaryMessagesManager.createMessage("DASHBOARD", "THERAPY_PLAN_CREATED")
        }

        // Finished 2nd time an Training
        if (finishedTrainings.size == 2) {
            temporaryMessagesManager.createMessage("DASHBOARD", "THERAPY_PLAN_FIRST_TRAINING_FINISHED")
        }
    }

    /**
     * False when the run has no Suggest event at all, because null never equals Algorithm.
     */
    private fun isMostRecentTrainingRunSuggestedByAlgorithm(trainingUuid: String): Boolean =
        getInitialSuggestEventOfMostRecentTrainingRun(trainingUuid)?.origin == TrainingEvent.Origin.Algorithm

    /**
     * The takeWhile stops at the first Finish or Remove other than the newest event, which marks
     * the end of the previous run. findLast on a newest-first list then yields the oldest Suggest
     * of the current run. Example: [Finish#4, Start#3, Suggest#2, Suggest#1, Finish#0] keeps #4 to
     * #1 and returns Suggest#1.
     */
    private fun getInitialSuggestEventOfMostRecentTrainingRun(trainingUuid: String): TrainingEvent? {
        val trainingEventsForTrainingUuid = trainingEventDao.getTrainingEvents(true, trainingUuid = trainingUuid)

        val mostRecentTrainingEventOfTraining = trainingEventsForTrainingUuid.firstOrNull()

        // get latest training run (the training event list contains all training runs of that training)
        return trainingEventsForTrainingUuid
            .takeWhile {
                // take all training events of the latest training run
                !((it.action == TrainingEvent.Action.Finish || it.action == TrainingEvent.Action.Remove) && it.uuid != mostRecentTrainingEventOfTraining?.uuid)
            }
            .findLast { it.action == TrainingEvent.Action.Suggest }
    }

    override fun suggestTraining(trainingUuid: String, origin: TrainingEvent.Origin, cause: String?) {
        trainingEventLogic.suggestTraining(trainingUuid = trainingUuid, origin = origin, cause = cause)
    }

    /**
     * The competence is only stored here; a later getCurrentTrainingAndSuggestNewIfRequired call
     * inserts its training and clears the value.
     */
    override fun deepenCompetence(competenceUuid: String) {
        appPreferenceDao.putString("therapy_plan_algorithm_competence_uuid_for_deepen", competenceUuid)
    }

    /**
     * The event is written only for the training the history currently considers current. No
     * current training yields null, which never equals the non-null argument, so the call is just
     * logged.
     */
    override fun skipTraining(trainingUuid: String) {
        trainingEventLogic.getCurrentTrainingBasedOnTrainingEventHistory()?.trainingUuid.let { currentTrainingUuid ->
            if (currentTrainingUuid != trainingUuid) {
                logger.e("skipTraining(): trainingUuid $trainingUuid doesn't match current training uuid $currentTrainingUuid")
            } else {
                trainingEventLogic.insertTrainingEvent(
                    trainingUuid = trainingUuid,
                    action = TrainingEvent.Action.Skip,
                    origin = TrainingEvent.Origin.TrainingDashboardCard,
                    cause = null
                )
            }
        }
    }

    /**
     * Same guard as skipTraining, but writes Remove, which ends the run the same way a Finish does
     * in getInitialSuggestEventOfMostRecentTrainingRun.
     */
    override fun removeTraining(trainingUuid: String) {
        trainingEventLogic.getCurrentTrainingBasedOnTrainingEventHistory()?.trainingUuid.let { currentTrainingUuid ->
            if (currentTrainingUuid != trainingUuid) {
                logger.e("removeTraining(): trainingUuid $trainingUuid doesn't match current training uuid $currentTrainingUuid")
            } else {
                trainingEventLogic.insertTrainingEvent(
                    trainingUuid = trainingUuid,
                    action = TrainingEvent.Action.Remove,
                    origin = TrainingEvent.Origin.TrainingDashboardCard,
                    cause = null
                )
            }
        }
    }

    /**
     * Comparing with false means the result is true only when the competence flag is exactly
     * false.
     */
    override fun isFavorizable(trainingUuid: String): Boolean =
        competenceDao.getByUuid(trainingLogic.getTrainingByUuid(trainingUuid).competenceUuid).isNotFavorizable == false

    override fun isTrainingRepeatable(trainingUuid: String): Boolean =
        competenceDao.getByUuid(trainingLogic.getTrainingByUuid(trainingUuid).competenceUuid).isHiddenCompetence == false

    /**
     * Needs a weighted competence plus at least one of its trainings that has never been suggested
     * in any run and is available for suggestion. Because of &&, the event history is read only
     * for weighted competences.
     */
    override fun isCompetenceAvailableForDeepen(competence: Competence): Boolean {
        return isWeightedCompetence(competence.uuid) &&
            trainingEventDao.getTrainingEvents(true).let { trainingEvents ->
            val trainingUuidsByCompetence = trainingDao.getByCompetence(competence.uuid).map { it.uuid }
            val suggestedTrainingUuids = trainingEvents
                .filter { it.action == TrainingEvent.Action.Suggest }
                .map { it.trainingUuid }
                .distinct()
            val unsuggestedTrainingUuids = trainingUuidsByCompetence.filter { it !in suggestedTrainingUuids }
            unsuggestedTrainingUuids.any { trainingLogic.isAvailableForSuggestion(it, trainingEvents) }
        }
    }

    /**
     * Skipping is offered only for trainings whose competence is weighted.
     */
    private fun isSkipAllowed(training: Training): Boolean {
        return isTrainingPartOfAnyWeightedCompetence(training)
    }

    private fun isTrainingPartOfAnyWeightedCompetence(training: Training): Boolean {
        return isWeightedCompetence(training.competenceUuid)
    }

    /**
     * A competence counts as weighted exactly when it has at least one rating content block.
     */
    private fun isWeightedCompetence(competenceUuid: String): Boolean {
        return competenceDao.getByUuid(competenceUuid).ratingContentBlockUuids.isNotEmpty()
    }

    /**
     * When the training has no Suggest in its current run and cause is null, both sides are null,
     * so the result is true.
     */
    private fun isTrainingSuggestedWithCause(training: Training, cause: String?): Boolean {
        return getInitialSuggestEventOfMostRecentTrainingRun(training.uuid)?.cause == cause
    }
}
