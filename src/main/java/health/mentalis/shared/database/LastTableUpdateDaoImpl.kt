/*
 * Records one last-update timestamp per table type string in LastTableUpdate. A write reads the
 * existing row for the type first, then either changes its lastUpdate in place or creates a new
 * row, and passes the result to insertOrUpdate.
 */
package health.mentalis.shared.database

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.database.contracts.LastTableUpdateContract
import health.mentalis.shared.model.database.LastTableUpdate
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * Store from what the last update timestamp is of the given table
 */
class LastTableUpdateDaoImpl(serviceLocator: ServiceLocator) : AbstractDao(serviceLocator),
        LastTableUpdateDao {

    private val contractDelegate: Lazy<LastTableUpdateContract> = serviceLocator.get()
    private val contract: LastTableUpdateContract get() = contractDelegate.value

    override fun getLastTableUpdate(type: String): LastTableUpdate? {
        return databaseConnection.get(contract,
                "SELECT * FROM LastTableUpdate WHERE\n" +
                "    type=?"
        , type)
    }

    /**
     * apply returns the loaded row itself, so the elvis builds a new LastTableUpdate only when the
     * lookup gave null.
     */
    override fun insertOrUpdateLastTableUpdate(type: String, dateTimeTz: DateTimeTz) {
        val lastTableUpdate = getLastTableUpdate(type)?.apply {
            lastUpdate = dateTimeTz
        } ?: LastTableUpdate(type = type, lastUpdate = dateTimeTz)

        databaseConnection.insertOrUpdate(contract, lastTableUpdate)
    }

}
