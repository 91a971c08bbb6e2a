/*
 * Implements FollowUpTreatmentDao with SQL against the FollowUpTreatment table, mapping rows
 * through a lazily resolved FollowUpTreatmentContract. Both list queries order by
 * comparableDatetime(createdAt) descending and differ only in the active filter. Deletion always
 * covers the whole table.
 */
package health.mentalis.shared.database

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.contracts.FollowUpTreatmentContract
import health.mentalis.shared.model.database.FollowUpTreatment
import health.mentalis.shared.util.servicelocator.ServiceLocator

class FollowUpTreatmentDaoImpl(serviceLocator: ServiceLocator) : AbstractDao(serviceLocator),
        FollowUpTreatmentDao {

    private val contractDelegate: Lazy<FollowUpTreatmentContract> = serviceLocator.get()
    private val contract: FollowUpTreatmentContract get() = contractDelegate.value

    override fun getFollowUpTreatmentByUuid(followUpTreatmentUuid: String): FollowUpTreatment? {
        return databaseConnection.get(
                contract,
                "SELECT\n" +
                    "    *\n" +
                    "FROM\n" +
                    "    FollowUpTreatment\n" +
                    "WHERE\n" +
                    "    uuid=?",
                followUpTreatmentUuid
        )
    }

    /**
     * The active flag is bound as the parameter true rather than written into the SQL, so its
     * stored form is left to the connection's binding.
     */
    override fun getActiveFollowUpTreatments(): List<FollowUpTreatment> {
        return databaseConnection.getListNotNull(
                contract,
                "SELECT\n" +
                    "    *\n" +
                    "FROM\n" +
                    "    FollowUpTreatment\n" +
                    "WHERE\n" +
                    "    active=?\n" +
                    "ORDER BY\n" +
                    "    comparableDatetime(createdAt) DESC",
                true
        )
    }

    /**
     * Returns active and inactive treatments alike, in the same order as
     * getActiveFollowUpTreatments.
     */
    override fun getFollowUpTreatments(): List<FollowUpTreatment> {
        return databaseConnection.getListNotNull(
            contract,
            "SELECT\n" +
                    "    *\n" +
                    "FROM\n" +
                    "    FollowUpTreatment\n" +
                    "ORDER BY\n" +
                    "    comparableDatetime(createdAt) DESC"
        )
    }

    override fun insertList(followUpTreatments: List<FollowUpTreatment>) {
        databaseConnection.insertList(contract, followUpTreatments)
    }

    /**
     * There is no WHERE clause, so every follow-up treatment row is removed; calling it before
     * insertList leaves only the new list in the table.
     */
    override fun deleteAll() {
        databaseConnection.execute("DELETE FROM FollowUpTreatment")
    }
}
