/*
 * Registers AbstinenceCravingDialogViewFactory with the service locator. The concrete view factory
 * comes from a caller-supplied function that receives the locator.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.abstinence.craving.AbstinenceCravingDialogViewFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * getAbstinenceCravingDialogViewFactory is forwarded to the provider unchanged, so the calling
 * code decides which view factory implementation is used.
 */
internal class AbstinenceCravingDialogViewFactoryBinding(
    private val getAbstinenceCravingDialogViewFactory: (ServiceLocator) -> AbstinenceCravingDialogViewFactory,
    private val serviceLocatorBuilder: ServiceLocatorBuilder
) : () -> Binding<AbstinenceCravingDialogViewFactory> {

    /**
     * The binding is keyed on the AbstinenceCravingDialogViewFactory type, and the provider is
     * wrapped by singleton.
     */
    override fun invoke(): Binding<AbstinenceCravingDialogViewFactory> = binding(AbstinenceCravingDialogViewFactory::class).apply {
        bindingProvider = singleton(AbstinenceCravingDialogViewFactoryProvider(getAbstinenceCravingDialogViewFactory, serviceLocatorBuilder))
    }
}
