/*
 * Declares access to TrainingRun rows. A single run can be looked up by client uuid or as the
 * active or latest run of a training. Lists can be filtered by training, competence or resolvedAt
 * range, or selected for upload. There is a batch insert, plus updates of lastVisitedAt and
 * resolvedAt.
 */
package health.mentalis.shared.database

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.model.database.appcontent.run.TrainingRun

interface TrainingRunDao {
    // --------------------------------------------------------------------------------------------
    // Get
    // --------------------------------------------------------------------------------------------
    fun getActiveTrainingRun(trainingUuid: String): TrainingRun?
    fun getByClientUuid(uuid: String): TrainingRun?
    fun getLatestTrainingRun(trainingUuid: String): TrainingRun?
    fun getResolvedTrainingRunsByTrainingUuid(trainingUuid: String): List<TrainingRun>
    /**
     * Takes no filter parameter, so callers get the full set of training runs.
     */
    fun getTrainingRuns(): List<TrainingRun>
    fun getTrainingRunsByCompetenceUuid(competenceUuid: String): List<TrainingRun>
    /**
     * Both bounds are inclusive on resolvedAt; a null bound leaves that side open.
     */
    fun getTrainingRunsByResolvedAt(
        greaterThanOrEqualTo: DateTimeTz?,
        smallerThanOrEqualTo: DateTimeTz?
    ): List<TrainingRun>

    /**
     * The parameter has the same nullable shape as the one of
     * TrainingEventDao.getTrainingEventsForUpload.
     */
    fun getTrainingRunsForUpload(lastTrainingRunUploadTimestamp: DateTimeTz?): List<TrainingRun>

    // --------------------------------------------------------------------------------------------
    // Insert
    // --------------------------------------------------------------------------------------------
    fun insertList(trainingRuns: List<TrainingRun>)

    // --------------------------------------------------------------------------------------------
    // Update
    // --------------------------------------------------------------------------------------------
    fun updateLastVisitedAt(trainingRunClientUuid: String, dateTimeTz: DateTimeTz)
    /**
     * Like TaskRunDao.updateResolvedAt, null clears resolvedAt.
     */
    fun updateResolvedAt(trainingRunClientUuid: String, dateTimeTz: DateTimeTz?)
}
