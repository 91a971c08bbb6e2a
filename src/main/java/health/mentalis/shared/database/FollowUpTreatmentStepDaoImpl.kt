/*
 * Implements FollowUpTreatmentStepDao over the FollowUpTreatmentStep table, with a lazily resolved
 * FollowUpTreatmentStepContract mapping each row.
 */
package health.mentalis.shared.database

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.contracts.FollowUpTreatmentStepContract
import health.mentalis.shared.model.database.FollowUpTreatmentStep
import health.mentalis.shared.util.servicelocator.ServiceLocator

class FollowUpTreatmentStepDaoImpl(serviceLocator: ServiceLocator) : AbstractDao(serviceLocator),
        FollowUpTreatmentStepDao {

    private val contractDelegate: Lazy<FollowUpTreatmentStepContract> = serviceLocator.get()
    private val contract: FollowUpTreatmentStepContract get() = contractDelegate.value

    /**
     * Filters by both treatment and step type, sorts by comparableDatetime(executedAt) descending
     * and keeps one row with LIMIT 1, so the row with the highest sort value wins. No match gives
     * null. Rows tied on that value come back in no defined order.
     */
    override fun getLastFollowUpTreatmentStepByType(followUpTreatmentUuid: String,
                                                    type: FollowUpTreatmentStep.Type): FollowUpTreatmentStep? {
        return databaseConnection.get(
            contract,
            "SELECT\n" +
                    "    *\n" +
                    "FROM\n" +
                    "    FollowUpTreatmentStep\n" +
                    "WHERE\n" +
                    "    followUpTreatmentUuid=? AND\n" +
                    "    type=?\n" +
                    "ORDER BY\n" +
                    "    comparableDatetime(executedAt) DESC\n" +
                    "LIMIT 1",
            followUpTreatmentUuid,
            type
        )
    }

    override fun insertList(followUpTreatmentSteps: List<FollowUpTreatmentStep>) {
        databaseConnection.insertList(contract, followUpTreatmentSteps)
    }

    /**
     * Removes the steps of every treatment, not just one.
     */
    override fun deleteAll() {
        databaseConnection.execute("DELETE FROM FollowUpTreatmentStep")
    }
}
