/*
 * Provides the service locator with a binding for TemporaryMessagesManager: invoking this object,
 * itself a no-argument function, builds a binding keyed by the interface's class with a singleton
 * provider creating TemporaryMessagesManagerImpl.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.temporarymessage.TemporaryMessagesManager
import health.mentalis.shared.manager.temporarymessage.TemporaryMessagesManagerImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TemporaryMessagesManagerBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<TemporaryMessagesManager> {

    override fun invoke(): Binding<TemporaryMessagesManager> =
        binding(TemporaryMessagesManager::class).apply {
            // The builder is captured rather than its locator, so builder.serviceLocator is
            // evaluated each time this factory lambda runs, not when invoke assembles the binding.
            bindingProvider = singleton { TemporaryMessagesManagerImpl(builder.serviceLocator) }
        }
}
