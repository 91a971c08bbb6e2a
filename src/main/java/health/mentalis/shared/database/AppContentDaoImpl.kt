/*
 * Backs AppContentDao with SQL on the AppContent table through the shared connection and its row
 * contract. Lookups use getNotNull, so callers receive a non-null AppContent.
 */
package health.mentalis.shared.database

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.contracts.appcontent.AppContentContract
import health.mentalis.shared.model.database.appcontent.AppContent
import health.mentalis.shared.util.servicelocator.ServiceLocator

class AppContentDaoImpl(
    serviceLocator: ServiceLocator
) : AbstractDao(serviceLocator),
    AppContentDao {
    private val contract: AppContentContract by serviceLocator.get()

    override fun getByUuid(uuid: String): AppContent {
        return databaseConnection.getNotNull(
            contract,
            "SELECT * FROM AppContent WHERE uuid =?",
            uuid
        )
    }

    /**
     * Takes the first row with no ORDER BY, so when several rows exist, which one is "default" is
     * left to the database.
     */
    override fun getDefault(): AppContent {
        return databaseConnection.getNotNull(
            contract,
            """
            SELECT * FROM AppContent LIMIT 1
            """.trimIndent()
        )
    }

    override fun insert(appContent: AppContent) {
        databaseConnection.insert(contract, appContent)
    }

    /**
     * Removes every AppContent row unconditionally.
     */
    override fun deleteAll() {
        databaseConnection.execute("DELETE FROM AppContent")
    }
}
