/*
 * Routes database lifecycle callbacks to create and upgrade handlers built over one shared
 * connection. Creation and upgrade both ensure all tables first, and a downgrade always throws.
 */
package health.mentalis.shared.database.version

import health.mentalis.shared.database.connection.DatabaseConnection
import health.mentalis.shared.util.servicelocator.ServiceLocator

internal class DatabaseVersionManager(serviceLocator: ServiceLocator, databaseConnection: DatabaseConnection) {
    private val databaseCreateHandler = DatabaseCreateHandler(serviceLocator, databaseConnection)
    private val databaseUpgradeHandler = DatabaseUpgradeHandler(serviceLocator, databaseConnection)

    fun onCreateDatabase() {
        databaseCreateHandler.createTablesIfNotExists()
    }

    /**
     * Tables are created before migrating so the upgrade steps can insert into them.
     */
    fun onUpgradeDatabase(oldVersion: Int, newVersion: Int) {
        databaseCreateHandler.createTablesIfNotExists()

        databaseUpgradeHandler.upgradeDatabase(oldVersion, newVersion)
    }

    fun onDowngradeDatabase(oldVersion: Int, newVersion: Int) {
        throw RuntimeException("database version downgrade from '$oldVersion' to '$newVersion' not allowed")
    }
}
