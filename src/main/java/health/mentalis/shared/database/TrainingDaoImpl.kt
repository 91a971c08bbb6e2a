/*
 * Reads, bulk-inserts and wipes Training rows through a TrainingContract. Trainings are grouped by
 * competenceUuid and ordered by orderIndex within a competence.
 */
package health.mentalis.shared.database

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.contracts.appcontent.TrainingContract
import health.mentalis.shared.model.database.appcontent.Training
import health.mentalis.shared.util.servicelocator.ServiceLocator

class TrainingDaoImpl(serviceLocator: ServiceLocator) : AbstractDao(serviceLocator), TrainingDao {
    private val contract: TrainingContract by serviceLocator.get()

    // --------------------------------------------------------------------------------------------
    // Get
    // --------------------------------------------------------------------------------------------
    override fun getByUuid(uuid: String): Training {
        // Uses getNotNull because getByUuid promises a non-null Training, unlike
        // TaskDaoImpl.getByUuid, which returns null when no row matches.
        return databaseConnection.getNotNull(
            contract,
            "SELECT * FROM Training WHERE uuid =?",
            uuid
        )
    }

    override fun getByCompetence(competenceUuid: String): List<Training> {
        // Returns the trainings of one competence in ascending orderIndex, so the first element
        // has the smallest orderIndex.
        return databaseConnection.getListNotNull(
            contract,
            """
                SELECT * FROM Training
                    WHERE competenceUuid =?
                    ORDER BY orderIndex ASC
            """.trimIndent(),
            competenceUuid
        )
    }

    // --------------------------------------------------------------------------------------------
    // Insert
    // --------------------------------------------------------------------------------------------
    override fun insertList(trainings: List<Training>) {
        databaseConnection.insertList(contract, trainings)
    }

    // --------------------------------------------------------------------------------------------
    // Delete
    // --------------------------------------------------------------------------------------------
    override fun deleteAll() {
        // Removes every training regardless of competence; stored trainings can be replaced by
        // calling this and then insertList.
        databaseConnection.execute("DELETE FROM Training")
    }
}
