/*
 * Registers AbstinenceCounterDialogFactory with the service locator, using a singleton-wrapped
 * provider that constructs the factory directly.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.abstinence.counter.AbstinenceCounterDialogFactory
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AbstinenceCounterDialogFactoryBinding(private val serviceLocatorBuilder: ServiceLocatorBuilder) :
    () -> Binding<AbstinenceCounterDialogFactory> {

    /**
     * Unlike the facade bindings, the bound type and the constructed type are the same class. The
     * builder is handed to the provider, so the locator is not read while the binding is declared.
     */
    override fun invoke(): Binding<AbstinenceCounterDialogFactory> = binding(AbstinenceCounterDialogFactory::class).apply {
        bindingProvider = singleton(AbstinenceCounterDialogFactoryProvider(serviceLocatorBuilder))
    }
}
