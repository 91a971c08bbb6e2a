/*
 * Registers AbstinenceCounterEntryDaoImpl as the implementation behind the
 * AbstinenceCounterEntryDao interface. An instance is a function object: calling it builds that
 * Binding.
 */
package health.mentalis.shared

import health.mentalis.shared.database.AbstinenceCounterEntryDao
import health.mentalis.shared.database.AbstinenceCounterEntryDaoImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AbstinenceCounterEntryDaoBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<AbstinenceCounterEntryDao> {
    override fun invoke(): Binding<AbstinenceCounterEntryDao> =
        binding(AbstinenceCounterEntryDao::class).apply {
            bindingProvider = singleton {
                // This runs only when the provider lambda is called, so builder.serviceLocator is
                // read at that moment, not when invoke builds the binding.
                AbstinenceCounterEntryDaoImpl(serviceLocator = builder.serviceLocator)
            }
        }
}
