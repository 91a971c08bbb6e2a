/*
 * Reads and writes competences in the Competence table through the inherited databaseConnection
 * and the contract resolved from the service locator. Batch lookup is built on single lookup, so
 * each requested uuid costs one query.
 */
package health.mentalis.shared.database

import health.mentalis.shared.database.contracts.appcontent.CompetenceContract
import health.mentalis.shared.model.database.appcontent.Competence
import health.mentalis.shared.util.servicelocator.ServiceLocator

class CompetenceDaoImpl(
    serviceLocator: ServiceLocator
) : AbstractDao(serviceLocator), CompetenceDao {
    private val contract by serviceLocator.get(CompetenceContract::class)

    /**
     * Uses the not-null variant of the single-row read to match the non-null return type, so a
     * missing uuid cannot come back as null here.
     */
    override fun getByUuid(uuid: String): Competence =
        databaseConnection.getNotNull(
            contract,
            "SELECT * FROM Competence WHERE uuid=?",
            uuid
        )

    /**
     * Runs one query per uuid in input order: an empty list runs no query and returns empty, and a
     * repeated uuid repeats in the result, e.g. [a, b, a] gives three competences.
     */
    override fun getByUuids(uuids: List<String>): List<Competence> =
        uuids.map(::getByUuid)

    /**
     * The filter column is taken from the appContentUuid property name, so it follows any rename
     * of that property.
     */
    override fun getByAppContent(appContentUuid: String): List<Competence> {
        val query = """
            SELECT
                *
            FROM
                Competence
            WHERE
                ${Competence::appContentUuid.name}=?
        """.trimIndent()

        return databaseConnection.getListNotNull(
            contract,
            query,
            appContentUuid
        )
    }

    override fun insertList(competences: List<Competence>) =
        databaseConnection.insertList(
            contract,
            competences
        )

    override fun deleteAll() {
        val query = """
             DELETE FROM Competence
        """.trimIndent()

        databaseConnection.execute(query)
    }
}
