/*
 * Registers AbstinenceCounterDialogFacade with the service locator, backed by a provider that
 * builds AbstinenceCounterDialogFacadeImpl and is wrapped by singleton.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.abstinence.counter.AbstinenceCounterDialogFacade
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AbstinenceCounterDialogFacadeBinding(private val serviceLocatorBuilder: ServiceLocatorBuilder) :
    () -> Binding<AbstinenceCounterDialogFacade> {

    /**
     * The binding is keyed on the interface type, so lookups of AbstinenceCounterDialogFacade
     * receive the Impl. The builder itself is passed on, not its locator, so the locator is
     * fetched only when the provider runs.
     */
    override fun invoke(): Binding<AbstinenceCounterDialogFacade> = binding(AbstinenceCounterDialogFacade::class).apply {
        bindingProvider = singleton(AbstinenceCounterDialogFacadeImplProvider(serviceLocatorBuilder))
    }
}
