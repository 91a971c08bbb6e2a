/*
 * Registers DatabaseManager with a singleton provider whose factory delegates to an injected
 * function. The binding only forwards that function and the builder, and creates nothing on its
 * own.
 */
package health.mentalis.shared

import health.mentalis.shared.database.manager.DatabaseManager
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * getDatabaseManager receives the locator only later, through DatabaseManagerFactory, never during
 * binding construction.
 */
internal class DatabaseManagerBinding(
    private val getDatabaseManager: (serviceLocator: ServiceLocator) -> DatabaseManager,
    private val builder: ServiceLocatorBuilder
) : () -> Binding<DatabaseManager> {
    override fun invoke(): Binding<DatabaseManager> =
        binding(DatabaseManager::class).apply {
            // Passing the factory rather than an instance defers creating the manager until the
            // provider asks for it.
            bindingProvider = singleton(DatabaseManagerFactory(getDatabaseManager, builder))
        }
}
