/*
 * Supplies, as a no-argument function object, a service-locator binding keyed by the
 * ConfirmResetSelectedInputTypeDialogFacade interface class, whose provider constructs a
 * ConfirmResetSelectedInputTypeDialogFacadeImpl from the builder's locator.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.contentblock.ConfirmResetSelectedInputTypeDialogFacade
import health.mentalis.shared.dialogs.contentblock.ConfirmResetSelectedInputTypeDialogFacadeImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds ConfirmResetSelectedInputTypeDialogFacade to a single ConfirmResetSelectedInputTypeDialogFacadeImpl; the locator is read from the builder only
 * when the provider first runs.
 */
internal class ConfirmResetSelectedInputTypeDialogFacadeBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<ConfirmResetSelectedInputTypeDialogFacade> {

    /**
     * Every call returns a new Binding; because the lambda holds the builder instead of its
     * locator, builder.serviceLocator is read only when the lambda runs, not when invoke runs.
     */
    override fun invoke(): Binding<ConfirmResetSelectedInputTypeDialogFacade> =
        binding(ConfirmResetSelectedInputTypeDialogFacade::class).apply { bindingProvider = singleton { ConfirmResetSelectedInputTypeDialogFacadeImpl(builder.serviceLocator) } }
}
