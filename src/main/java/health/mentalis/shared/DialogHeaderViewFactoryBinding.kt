/*
 * Builds the Binding for DialogHeaderViewFactory, keyed by that class, with a provider made by
 * singleton around a DialogHeaderViewFactoryProvider.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.DialogHeaderViewFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class DialogHeaderViewFactoryBinding(
    private val getDialogHeaderViewFactory: (ServiceLocator) -> DialogHeaderViewFactory,
    private val serviceLocatorBuilder: ServiceLocatorBuilder,
) : () -> Binding<DialogHeaderViewFactory> {

    /**
     * Both constructor arguments go straight to the provider. This method never calls the creation
     * function and never reads serviceLocator. The provider does both when it is invoked.
     */
    override fun invoke(): Binding<DialogHeaderViewFactory> {
        return binding(DialogHeaderViewFactory::class).apply {
            bindingProvider = singleton(DialogHeaderViewFactoryProvider(getDialogHeaderViewFactory, serviceLocatorBuilder))
        }
    }
}
