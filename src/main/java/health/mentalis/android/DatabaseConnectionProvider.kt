/*
 * Turns a service locator into a new Android database connection, used as a plain function object.
 */
package health.mentalis.android

import health.mentalis.android.database.connection.DatabaseConnectionImpl
import health.mentalis.shared.database.connection.DatabaseConnection
import health.mentalis.shared.util.servicelocator.ServiceLocator

object DatabaseConnectionProvider : (ServiceLocator) -> DatabaseConnection {

    /**
     * The locator is handed on to the connection's constructor.
     */
    override fun invoke(serviceLocator: ServiceLocator): DatabaseConnection = DatabaseConnectionImpl(serviceLocator)
}
