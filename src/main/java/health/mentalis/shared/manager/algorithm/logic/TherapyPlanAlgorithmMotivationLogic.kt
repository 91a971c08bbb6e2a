/*
 * Decides when the therapy plan algorithm adds motivation trainings to the plan. One path checks
 * how long ago the last element of the given event list happened, with a waiting time that grows
 * by one week per motivation training already finished, skipped or removed. The other checks
 * whether the latest training run activity, or if there are no runs the single event returned by
 * the training event DAO, is at least seven days old. Both paths hand the actual insertion to
 * TherapyPlanAlgorithmTrainingEventLogic, and only the inactivity path posts a dashboard message.
 */
package health.mentalis.shared.manager.algorithm.logic

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.days
import com.soywiz.klock.weeks

import health.mentalis.shared.database.AppContentDao
import health.mentalis.shared.database.TrainingEventDao
import health.mentalis.shared.database.TrainingRunDao
import health.mentalis.shared.manager.temporarymessage.TemporaryMessagesManager
import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.model.database.algorithm.TrainingEvent.Action
import health.mentalis.shared.model.database.algorithm.TrainingEvent.Origin
import health.mentalis.shared.model.database.appcontent.AppContent
import health.mentalis.shared.model.database.appcontent.run.TrainingRun
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

internal class TherapyPlanAlgorithmMotivationLogic(serviceLocator: ServiceLocator) {

    /**
     * Each dependency is resolved from the service locator through a property delegate rather than
     * passed in directly.
     */
    private val logger: Logger by serviceLocator.getLogger(this)
    private val appContentDao: AppContentDao by serviceLocator.get()
    private val trainingRunDao: TrainingRunDao by serviceLocator.get()
    private val trainingEventDao: TrainingEventDao by serviceLocator.get()
    private val trainingEventLogic: TherapyPlanAlgorithmTrainingEventLogic by serviceLocator.get()
    private val temporaryMessagesManager: TemporaryMessagesManager by serviceLocator.get()

    fun insertMotivationAfterTimePeriodTraining(
        appContent: AppContent,
        trainingEventsReversed: List<TrainingEvent>,
    ): TrainingEvent? {
        // For each motivation uuid this picks the first matching Finish, Skip or Remove event.
        // Grouping by uuid means a uuid listed twice counts only once.
        val trainingEvents =
            appContent.motivationAfterTimePeriodTrainingUuids
                .mapNotNull { uuid ->
                    trainingEventsReversed.firstOrNull { trainingEvent ->
                        trainingEvent.action in
                            listOf(
                                Action.Finish,
                                Action.Skip,
                                Action.Remove,
                            ) && trainingEvent.trainingUuid == uuid
                    }
                }
                .groupBy(TrainingEvent::trainingUuid)
        val trainingEventsSize = trainingEvents.size
        // An empty event list gives null here, so nothing is inserted and the method returns null.
        val lastEventTimestamp = trainingEventsReversed.lastOrNull()?.timestamp
        // Example: two resolved motivation trainings give three weeks, so the reference timestamp
        // must be at least three weeks old before a new training is inserted.
        lastEventTimestamp?.let {
            // The waiting period grows by one week per already resolved motivation training
            if (
                it.plus(
                    (trainingEventsSize + 1)
                        .weeks,
                ) <= DateTimeTz.nowLocal()
            ) {
                // This can still return null if the insertion logic finds no unresolved training
                // to add.
                return trainingEventLogic
                    .insertFirstUnresolvedTraining(
                        appContent.motivationAfterTimePeriodTrainingUuids,
                        Origin.Algorithm,
                        "MotivationAfterTimePeriod",
                    )
            }
        }

        return null
    }

    fun insertMotivationWhenInactiveTraining(): Boolean {
        val appContent = appContentDao.getDefault()
        var spontaneousTrainingEvent: TrainingEvent? = null
        if (isUserInactiveForMoreThanSevenDays()) {
            spontaneousTrainingEvent =
                trainingEventLogic.insertFirstUnresolvedTraining(
                    appContent.motivationWhenInactiveTrainingUuids,
                    Origin.Algorithm,
                    "MotivationWhenInactive",
                )
        }
        // The dashboard message is created only when a training event was actually inserted.
        spontaneousTrainingEvent?.let {
            temporaryMessagesManager.createMessage(
                "DASHBOARD",
                "THERAPY_PLAN_CHANGED_VIA_ALGORITHM_MOTIVATION_WHEN_INACTIVE",
            )
        }

        return spontaneousTrainingEvent != null
    }

    private fun isUserInactiveForMoreThanSevenDays(): Boolean {
        // Each run contributes resolvedAt, or lastVisitedAt when resolvedAt is null. The latest of
        // these dates wins.
        val latestDate = trainingRunDao
            .getTrainingRuns()
            .map { trainingRun: TrainingRun ->
                trainingRun
                    .resolvedAt
                    ?: trainingRun
                        .lastVisitedAt
            }
            .reduceOrNull { maxDate, nextDate ->
                if (maxDate < nextDate) {
                    nextDate
                } else {
                    maxDate
                }
            }
            ?: trainingEventDao
                .getTrainingEvents(limit = 1)
                .firstOrNull()
                ?.timestamp
        // The check uses >=, so exactly seven days counts as inactive. With no date at all, the
        // user is not treated as inactive.
        return latestDate?.let {
            DateTimeTz.nowLocal() >= it.plus(
                7
                    .days,
            )
        } ?: false
    }
}
