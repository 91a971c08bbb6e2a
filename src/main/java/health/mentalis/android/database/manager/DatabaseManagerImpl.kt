package health.mentalis.android.database.manager

import health.mentalis.shared.util.servicelocator.get

import android.content.Context

import health.mentalis.shared.database.manager.AbstractDatabaseManager
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * This class is the android platform specific implementation of [AbstractDatabaseManager].
 */
class DatabaseManagerImpl(serviceLocator: ServiceLocator) : AbstractDatabaseManager(serviceLocator) {

    private val context: Context by serviceLocator.get()

    /**
     * This method deletes the database by the global name [DATABASE_NAME].
     */
    override fun deleteDatabase() {
        // Removes the file that DatabaseConnectionImpl opens, because both use DATABASE_NAME.
        context.deleteDatabase(DATABASE_NAME)
    }

    /**
     * Shared with DatabaseConnectionImpl, so changing the name points both the connection and the
     * deletion at a different file.
     */
    companion object {

        /**
         * This is the name of the database that is used on the platform.
         */
        const val DATABASE_NAME = "core.db"
    }

}
