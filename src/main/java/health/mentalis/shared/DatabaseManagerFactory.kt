/*
 * Adapts the injected getDatabaseManager function to a no-argument factory that supplies the
 * builder's current service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.database.manager.DatabaseManager
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class DatabaseManagerFactory(
    private val getDatabaseManager: (serviceLocator: ServiceLocator) -> DatabaseManager,
    private val builder: ServiceLocatorBuilder
) : () -> DatabaseManager {
    /**
     * The locator is read from the builder on every call, not captured when this factory is
     * constructed.
     */
    override fun invoke(): DatabaseManager = getDatabaseManager(builder.serviceLocator)
}
