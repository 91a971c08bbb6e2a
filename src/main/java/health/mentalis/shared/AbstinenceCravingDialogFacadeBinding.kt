/*
 * Registers AbstinenceCravingDialogFacade with the service locator, backed by a provider that
 * builds AbstinenceCravingDialogFacadeImpl and is wrapped by singleton.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.abstinence.craving.AbstinenceCravingDialogFacade
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AbstinenceCravingDialogFacadeBinding(private val serviceLocatorBuilder: ServiceLocatorBuilder) :
    () -> Binding<AbstinenceCravingDialogFacade> {

    /**
     * The binding is keyed on the interface type, so lookups of AbstinenceCravingDialogFacade
     * receive the Impl. The builder itself is passed on, so its locator is fetched only when the
     * provider runs.
     */
    override fun invoke(): Binding<AbstinenceCravingDialogFacade> = binding(AbstinenceCravingDialogFacade::class).apply {
        bindingProvider = singleton(AbstinenceCravingDialogFacadeImplProvider(serviceLocatorBuilder))
    }
}
