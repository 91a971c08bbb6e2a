/*
 * Implements StimulusDao with SQL on the Stimulus table, passing the contract from the service
 * locator with each row-mapped call.
 */
package health.mentalis.shared.database

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.contracts.appcontent.StimulusContract
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.Stimulus
import health.mentalis.shared.util.servicelocator.ServiceLocator

class StimulusDaoImpl(
    serviceLocator: ServiceLocator
) : AbstractDao(serviceLocator), StimulusDao {

    private val contract by serviceLocator.get<StimulusContract>()

    /**
     * Uses getNotNull to match the non-null return type, unlike the nullable uuid lookups of the
     * other DAOs, so callers never receive null here.
     */
    override fun getByUuid(uuid: String): Stimulus {
        return databaseConnection.getNotNull(
            contract,
            "SELECT\n" +
                "    *\n" +
                "FROM\n" +
                "    Stimulus\n" +
                "WHERE\n" +
                "    uuid=?",
           uuid
        )
    }

    override fun getByStimuliGameInputConfigUuid(stimuliGameInputConfigUuid: String): List<Stimulus> {
        return databaseConnection.getListNotNull(
            contract,
            "SELECT\n" +
                "    *\n" +
                "FROM\n" +
                "    Stimulus\n" +
                "WHERE\n" +
                "    stimuliGameInputConfigUuid=?",
            stimuliGameInputConfigUuid
        )
    }

    override fun insertList(stimuli: List<Stimulus>) {
        databaseConnection.insertList(contract, stimuli)
    }

    /**
     * Drops every stimulus of every input config.
     */
    override fun deleteAll() {
        databaseConnection.execute("DELETE FROM Stimulus")
    }
}
