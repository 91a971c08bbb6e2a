/*
 * Builds the Binding for DialogInstanceFactory, setting its bindingProvider to singleton around a
 * DialogInstanceFactoryProvider.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.DialogInstanceFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class DialogInstanceFactoryBinding(
    private val getDialogInstanceFactory: (ServiceLocator) -> DialogInstanceFactory,
    private val serviceLocatorBuilder: ServiceLocatorBuilder,
) : () -> Binding<DialogInstanceFactory> {

    /**
     * The creation function and the builder pass through unchanged. This method itself never reads
     * serviceLocator; the provider reads it only when it is invoked.
     */
    override fun invoke(): Binding<DialogInstanceFactory> {
        return binding(DialogInstanceFactory::class).apply {
            bindingProvider = singleton(DialogInstanceFactoryProvider(getDialogInstanceFactory, serviceLocatorBuilder))
        }
    }
}
