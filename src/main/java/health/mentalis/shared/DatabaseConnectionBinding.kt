/*
 * Registers DatabaseConnection with a singleton provider whose factory hands creation to a
 * function supplied by the caller. How the connection is made is decided by whoever constructs
 * this binding.
 */
package health.mentalis.shared

import health.mentalis.shared.database.connection.DatabaseConnection
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * getDatabaseConnection is only stored here and forwarded to the factory. It is never called while
 * the binding is created.
 */
internal class DatabaseConnectionBinding(
    private val getDatabaseConnection: (serviceLocator: ServiceLocator) -> DatabaseConnection,
    private val builder: ServiceLocatorBuilder
) : () -> Binding<DatabaseConnection> {
    override fun invoke(): Binding<DatabaseConnection> =
        binding(DatabaseConnection::class).apply {
            // The factory keeps both the function and the builder, so the locator is read only
            // when a connection is first requested.
            bindingProvider = singleton(DatabaseConnectionFactory(getDatabaseConnection, builder))
        }
}
