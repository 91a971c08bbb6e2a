/*
 * Declares access to Training rows: fetch one by uuid, list those of a competence, insert a batch,
 * and delete all of them.
 */
package health.mentalis.shared.database

import health.mentalis.shared.model.database.appcontent.Training

interface TrainingDao {
    // --------------------------------------------------------------------------------------------
    // Get
    // --------------------------------------------------------------------------------------------
    fun getByUuid(uuid: String): Training
    /**
     * Unlike getByUuid, whose return type is not nullable, this yields a list that can hold any
     * number of trainings for the competence.
     */
    fun getByCompetence(competenceUuid: String): List<Training>

    // --------------------------------------------------------------------------------------------
    // Insert
    // --------------------------------------------------------------------------------------------
    fun insertList(trainings: List<Training>)

    // --------------------------------------------------------------------------------------------
    // Delete
    // --------------------------------------------------------------------------------------------
    fun deleteAll()
}
