/*
 * Ranks the rated competences of the default app content by a score and asks the training-event
 * logic to schedule a training from them. A score starts from the participant's integer answers to
 * the competence's rating content blocks. It then falls with skips and with finished or removed
 * trainings of that competence. Both public methods pass candidate training uuids to
 * insertFirstUnresolvedTraining and return the event it creates, or null.
 */
package health.mentalis.shared.manager.algorithm.logic

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.AppContentDao
import health.mentalis.shared.database.CompetenceDao
import health.mentalis.shared.database.ParticipantItemPropertyDao
import health.mentalis.shared.database.TrainingDao
import health.mentalis.shared.database.TrainingEventDao
import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.model.database.appcontent.list.participant.properties.IntegerParticipantItemProperty
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

internal class TherapyPlanAlgorithmCompetenceWeightLogic(serviceLocator: ServiceLocator) {
    private val participantItemPropertyDao by serviceLocator.get<ParticipantItemPropertyDao>()
    private val trainingEventDao by serviceLocator.get<TrainingEventDao>()
    private val competenceDao by serviceLocator.get<CompetenceDao>()
    private val appContentDao by serviceLocator.get<AppContentDao>()
    private val trainingDao by serviceLocator.get<TrainingDao>()
    /**
     * This logic does the event insertion; this class only chooses which training uuids to offer
     * and in what order.
     */
    private val trainingEventLogic by serviceLocator.get<TherapyPlanAlgorithmTrainingEventLogic>()

    private val logger by serviceLocator.getLogger(this)

    /**
     * A score for one competence; it can go negative, because the penalties are not clamped.
     */
    data class CompetenceWeight(
        var competenceUuid: String,
        var weight: Float,
    )

    /**
     * Counters filled in place by getCompetenceEventInfo for one competence.
     */
    data class CompetenceEventInfo(
        var skips: Int,
        var removedOrFinishedTrainings: Int,
    )

    /**
     * Tries competences from the highest weight to the lowest and returns the first event created
     * from that competence's trainings. A null result moves on to the next competence via
     * return@forEach. Null is returned when no competence yields an event, including when no
     * competence is rated.
     */
    fun suggestTrainingByMaxWeight(onlySkipped: Boolean): TrainingEvent? {
        getCurrentCompetenceWeights().sortedByDescending { competence -> competence.weight }.forEach { competence ->
            return trainingEventLogic.insertFirstUnresolvedTraining(
                trainingUuids = trainingDao.getByCompetence(
                    competenceUuid = competence.competenceUuid,
                ).map { training -> training.uuid },
                origin = TrainingEvent.Origin.Algorithm,
                cause = "TrainingWithMaximumWeight",
                onlySkipped = onlySkipped,
            ) ?: return@forEach
        }

        return null
    }

    /**
     * Reads the training events once and shares the list with both helpers. Example: a rating of
     * 60, two skips, one finished training and four resolved rated trainings overall give 60 - 60
     * - 25 + 20 = -5.
     */
    private fun getCurrentCompetenceWeights(): List<CompetenceWeight> {
        return trainingEventDao.getTrainingEvents().let { trainingEvents ->
            val globalUniqueTrainingsResolved = getNumberOfDistinctTrainingsResolvedOrRemoved(trainingEvents = trainingEvents)

            getUserRatedWeights().map { competence ->
                val competenceEventInfo = getCompetenceEventInfo(
                    competenceUuid = competence.competenceUuid,
                    trainingEvents = trainingEvents,
                )

                // User rating, lowered per skip and per finished/removed training of this competence,
                // raised by the number of distinct finished/removed rated trainings overall
                CompetenceWeight(
                    competenceUuid = competence.competenceUuid,
                    weight = competence.weight +
                        competenceEventInfo.skips * -30 +
                        competenceEventInfo.removedOrFinishedTrainings * -25 +
                        globalUniqueTrainingsResolved * 5,
                ).also { weight ->
                    logger.d(
                        "competence weight ${weight.competenceUuid}: ${weight.weight} (user ${competence.weight} skip ${competenceEventInfo.skips} remove/finish ${competenceEventInfo.removedOrFinishedTrainings} global resolve/remove $globalUniqueTrainingsResolved",
                    )
                }
            }
        }
    }

    /**
     * Grouping collapses repeated Finish or Remove events of one training to a single uuid. Only
     * trainings whose competence has rating content blocks are counted.
     */
    private fun getNumberOfDistinctTrainingsResolvedOrRemoved(trainingEvents: List<TrainingEvent>): Int {
        return trainingEvents.filter { trainingEvent ->
            trainingEvent.action in listOf(TrainingEvent.Action.Finish, TrainingEvent.Action.Remove)
        }.groupBy { trainingEvent ->
            trainingEvent.trainingUuid
        }.keys.map { trainingUuid ->
            trainingDao.getByUuid(trainingUuid)
        }.count { training ->
            competenceDao.getByUuid(training.competenceUuid).ratingContentBlockUuids.isNotEmpty()
        }
    }

    private fun getCompetenceEventInfo(
        competenceUuid: String,
        trainingEvents: List<TrainingEvent>,
    ): CompetenceEventInfo {
        val info = CompetenceEventInfo(
            skips = 0,
            removedOrFinishedTrainings = 0,
        )

        // A training adds at most one to removedOrFinishedTrainings, however many Finish or Remove
        // events it has. Every Skip event is added, so a training skipped three times adds three.
        trainingDao.getByCompetence(competenceUuid).forEach { training ->
            val trainingEvents = trainingEvents.filter { trainingEvent -> trainingEvent.trainingUuid == training.uuid }

            if (trainingEvents.any { trainingEvent -> trainingEvent.action in listOf(TrainingEvent.Action.Finish, TrainingEvent.Action.Remove) }) {
                info.removedOrFinishedTrainings++
            }

            info.skips += trainingEvents.count { trainingEvent ->
                trainingEvent.action in listOf(TrainingEvent.Action.Skip)
            }
        }

        return info
    }

    private fun getUserRatedWeights(): List<CompetenceWeight> {
        // All answers to all of a competence's rating blocks are pooled before averaging, so
        // answers 3 and 4 in one block and 8 in another give 5.0. A stored property of a type
        // other than IntegerParticipantItemProperty makes the cast throw.
        return appContentDao.getDefault().let { appContent ->
            competenceDao.getByAppContent(appContent.uuid).filter { competence ->
                competence.ratingContentBlockUuids.isNotEmpty()
            }.map { competence ->
                CompetenceWeight(
                    competenceUuid = competence.uuid,
                    weight = competence.ratingContentBlockUuids.map { inputContentBlockUuid ->
                        participantItemPropertyDao.getByContentBlockUuid(
                            contentBlockUuid = inputContentBlockUuid,
                        ).map { participantItemProperty ->
                            (participantItemProperty as IntegerParticipantItemProperty).integer.also { inputValue ->
                                logger.d("weight of inputContentBlockUuid $inputContentBlockUuid = $inputValue")
                            }
                        }
                    }.flatten().let { inputValues ->
                        if (inputValues.isEmpty()) {
                            // A competence with no answers yet starts from zero, so only its
                            // penalties rank it.
                            0f
                        } else {
                            inputValues.average().toFloat()
                        }
                    },
                )
            }
        }
    }

    fun suggestNextCompetenceRatingTraining(): TrainingEvent? {
        return appContentDao.getDefault().let { appContent ->
            val competences = competenceDao.getByAppContent(appContent.uuid)
            val therapyPlanTrainingUuids = appContent.therapyPlanTrainingUuids
            // Total number of trainings over all competences of the app content; the map built
            // with it is discarded.
            val (_, therapyPlanTrainingsCount: Int) = mapOf(*competences.map { competence ->
                competence to trainingDao.getByCompetence(competence.uuid)
            }.toTypedArray()).let { map ->
                map to map.values.sumOf { it.count() }
            }

            val trainingEvents = trainingEventDao.getTrainingEvents()
            val resolvedOrRemovedTrainings = trainingEvents.filter { trainingEvent ->
                trainingEvent.action == TrainingEvent.Action.Finish || trainingEvent.action == TrainingEvent.Action.Remove
            }
            val distinctResolvedOrRemovedTrainings = resolvedOrRemovedTrainings.map { trainingEvent ->
                trainingEvent.trainingUuid
            }.distinct()

            val totalResolvedOrRemovedCount = distinctResolvedOrRemovedTrainings.count()
            val currentResolvedOrRemovedCount = distinctResolvedOrRemovedTrainings.count { trainingUuid ->
                trainingUuid in therapyPlanTrainingUuids
            }

            // Suggest the next rating training once enough trainings were resolved since the last rating trainings
            val expectedCount = therapyPlanTrainingsCount.toFloat() / therapyPlanTrainingUuids.count() * currentResolvedOrRemovedCount

            // Example: 40 trainings in total and 4 plan trainings give a ratio of 10. With 2 plan
            // trainings resolved, expectedCount is 20, so a suggestion follows once 20 distinct
            // trainings are resolved. With no plan training resolved, expectedCount is 0 and the
            // check passes. An empty plan list gives NaN, the comparison is false and null is
            // returned.
            if (totalResolvedOrRemovedCount >= expectedCount) {
                trainingEventLogic.insertFirstUnresolvedTraining(
                    trainingUuids = therapyPlanTrainingUuids,
                    origin = TrainingEvent.Origin.Algorithm,
                    cause = "CompetenceRatingTraining",
                )
            } else {
                null
            }
        }
    }
}
