package health.mentalis.shared.database.manager

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.connection.DatabaseConnection
import health.mentalis.shared.database.contracts.Contract
import health.mentalis.shared.database.manager.DatabaseManager.Companion.CURRENT_DATABASE_VERSION
import health.mentalis.shared.database.version.DatabaseVersionManager
import health.mentalis.shared.model.database.DatabaseModel
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

abstract class AbstractDatabaseManager(serviceLocator: ServiceLocator) : DatabaseManager {

    protected val logger: Logger by serviceLocator.getLogger(this)
    protected val databaseConnection: DatabaseConnection by serviceLocator.get()

    /**
     * Built on first use, so the connection it receives is the one resolved from the service
     * locator.
     */
    private val databaseVersionManager: DatabaseVersionManager by lazy {
        DatabaseVersionManager(
            serviceLocator = serviceLocator,
            databaseConnection = databaseConnection
        )
    }

    override fun initialize() {
        initializeDatabase()
    }

    private fun initializeDatabase() {
        // SQLite reports user_version 0 for a new file, so 0 means no schema yet. Example: a
        // stored 14 against a current 16 takes the upgrade branch and calls onUpgradeDatabase(14,
        // 16).
        when (val userVersion = getUserVersion()) {
            0 -> {
                logger.i("create database")
                databaseConnection.transaction {
                    onCreateDatabase()
                    // Writing the version in the same transaction as the schema change keeps both
                    // steps together.
                    setUserVersion(CURRENT_DATABASE_VERSION)
                }
            }

            // The stored version already matches, so nothing runs.
            CURRENT_DATABASE_VERSION -> {
            }

            else -> {
                when {
                    userVersion < CURRENT_DATABASE_VERSION -> {
                        logger.i("database update from version '$userVersion' to '$CURRENT_DATABASE_VERSION'")
                        databaseConnection.transaction {
                            onUpgradeDatabase(userVersion, CURRENT_DATABASE_VERSION)
                            setUserVersion(CURRENT_DATABASE_VERSION)
                        }
                    }

                    userVersion > CURRENT_DATABASE_VERSION -> {
                        logger.i("database downgrade from version '$userVersion' to '$CURRENT_DATABASE_VERSION'")
                        // Only the downgrade hook runs here, so user_version keeps the higher
                        // stored value.
                        databaseConnection.transaction {
                            onDowngradeDatabase(userVersion, CURRENT_DATABASE_VERSION)
                        }
                    }
                }
            }
        }
    }

    private fun onCreateDatabase() {
        databaseVersionManager.onCreateDatabase()
    }

    private fun onUpgradeDatabase(oldVersion: Int, newVersion: Int) {
        databaseVersionManager.onUpgradeDatabase(oldVersion, newVersion)
    }

    private fun onDowngradeDatabase(oldVersion: Int, newVersion: Int) {
        databaseVersionManager.onDowngradeDatabase(oldVersion, newVersion)
    }

    private fun getUserVersion(): Int {
        return databaseConnection.getLong(
            SQL_QUERY_USER_VERSION
        )?.toInt() ?: 0
    }

    private fun setUserVersion(userVersion: Int) {
        databaseConnection.execute(
            "$SQL_SET_USER_VERSION $userVersion"
        )
    }

    override fun <ModelType : DatabaseModel> tableExists(
        contract: Contract<ModelType>
    ): Boolean {
        // Lists the table names from sqlite_master and checks them for an exact match with the
        // contract's tableName.
        return databaseConnection.getStringList(SQL_QUERY_TABLE_NAMES).contains(
            contract.tableName
        )
    }

    override fun clearDatabase() {
        // The order matters: the tables are dropped and the version reset before deleteDatabase
        // runs, so the database already reads as empty at that point.
        dropAllTables()
        setUserVersion(0)

        deleteDatabase()
    }

    private fun dropAllTables() {
        // The first failing DROP ends the loop. The error is only logged, so clearDatabase still
        // goes on with the later steps.
        try {
            databaseConnection.getStringList(SQL_QUERY_TABLE_NAMES).forEach { tableName ->
                databaseConnection.execute("$SQL_DELETE_TABLE $tableName")
            }
        } catch (e: Exception) {
            logger.e("dropping all tables failed")
        }
    }

    /**
     * Called last by clearDatabase, after the tables are dropped and the version is reset.
     */
    @Throws(Exception::class)
    abstract fun deleteDatabase()

    companion object {
        protected val SQL_QUERY_USER_VERSION = "PRAGMA user_version"
        protected val SQL_SET_USER_VERSION = "PRAGMA user_version="
        protected val SQL_QUERY_TABLE_NAMES =
            "SELECT name FROM sqlite_master WHERE type='table'"
        protected val SQL_DELETE_TABLE = "DROP TABLE IF EXISTS"
    }

}
