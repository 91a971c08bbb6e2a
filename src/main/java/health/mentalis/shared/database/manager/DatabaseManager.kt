/*
 * Contract for setting up, checking and wiping the app's database, along with the schema version
 * it targets.
 */
package health.mentalis.shared.database.manager

import health.mentalis.shared.database.contracts.Contract
import health.mentalis.shared.model.database.DatabaseModel

interface DatabaseManager {

    fun initialize()

    fun <ModelType : DatabaseModel> tableExists(contract: Contract<ModelType>): Boolean

    @Throws(Exception::class)
    fun clearDatabase()

    companion object {
        // Raising this number makes the next initialize on an older database take the upgrade
        // path.
        const val CURRENT_DATABASE_VERSION = 16
    }

}
