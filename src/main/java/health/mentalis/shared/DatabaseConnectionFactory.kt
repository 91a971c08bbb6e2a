/*
 * Turns the supplied getDatabaseConnection function into a no-argument factory by applying it to
 * the builder's service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.database.connection.DatabaseConnection
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class DatabaseConnectionFactory(
    private val getDatabaseConnection: (serviceLocator: ServiceLocator) -> DatabaseConnection,
    private val builder: ServiceLocatorBuilder
) : () -> DatabaseConnection {
    /**
     * Each call runs getDatabaseConnection again. Any reuse of the result depends on the provider
     * that wraps this factory.
     */
    override fun invoke(): DatabaseConnection = getDatabaseConnection(builder.serviceLocator)
}
