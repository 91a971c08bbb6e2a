/*
 * Declares reads of TrainingEvent rows by uuid, by optional filters or since the last upload, plus
 * single and batch inserts.
 */
package health.mentalis.shared.database

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.model.database.algorithm.TrainingEvent

interface TrainingEventDao {
    // --------------------------------------------------------------------------------------------
    // Get
    // --------------------------------------------------------------------------------------------
    fun getByUuid(uuid: String): TrainingEvent
    /**
     * With all defaults, the call returns every event in ascending timestamp order, with no limit
     * and across all trainings.
     */
    fun getTrainingEvents(
        orderByTimestampDesc: Boolean = false,
        limit: Int? = null,
        trainingUuid: String? = null
    ): List<TrainingEvent>

    /**
     * Passing null selects all events.
     */
    fun getTrainingEventsForUpload(lastTrainingEventUploadTimestamp: DateTimeTz?): List<TrainingEvent>

    // --------------------------------------------------------------------------------------------
    // Insert
    // --------------------------------------------------------------------------------------------
    fun insert(trainingEvent: TrainingEvent)
    fun insertList(trainingEvents: List<TrainingEvent>)
}
