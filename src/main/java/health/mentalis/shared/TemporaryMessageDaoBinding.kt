/*
 * Binds the TemporaryMessageDao interface to TemporaryMessageDaoImpl. Calling an instance returns
 * the Binding with its provider set.
 */
package health.mentalis.shared

import health.mentalis.shared.database.TemporaryMessageDao
import health.mentalis.shared.database.TemporaryMessageDaoImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TemporaryMessageDaoBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<TemporaryMessageDao> {
    /**
     * binding is called on each invoke, and apply returns the Binding after bindingProvider is
     * assigned.
     */
    override fun invoke(): Binding<TemporaryMessageDao> = binding(TemporaryMessageDao::class).apply {
        bindingProvider = singleton {
            // Construction waits until the provider lambda executes. That is when the builder's
            // service locator is read.
            TemporaryMessageDaoImpl(serviceLocator = builder.serviceLocator)
        }
    }
}
