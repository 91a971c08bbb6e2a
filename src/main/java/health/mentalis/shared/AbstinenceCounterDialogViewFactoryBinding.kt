/*
 * Registers AbstinenceCounterDialogViewFactory with the service locator. The concrete view factory
 * is not chosen here: it comes from a caller-supplied function that receives the locator.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.abstinence.counter.AbstinenceCounterDialogViewFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * getAbstinenceCounterDialogViewFactory is passed to the provider unchanged, so the calling code
 * decides which view factory implementation is used.
 */
internal class AbstinenceCounterDialogViewFactoryBinding(
    private val getAbstinenceCounterDialogViewFactory: (ServiceLocator) -> AbstinenceCounterDialogViewFactory,
    private val serviceLocatorBuilder: ServiceLocatorBuilder
) : () -> Binding<AbstinenceCounterDialogViewFactory> {

    /**
     * The binding is keyed on the AbstinenceCounterDialogViewFactory type, and the provider is
     * wrapped by singleton.
     */
    override fun invoke(): Binding<AbstinenceCounterDialogViewFactory> = binding(AbstinenceCounterDialogViewFactory::class).apply {
        bindingProvider = singleton(AbstinenceCounterDialogViewFactoryProvider(getAbstinenceCounterDialogViewFactory, serviceLocatorBuilder))
    }
}
