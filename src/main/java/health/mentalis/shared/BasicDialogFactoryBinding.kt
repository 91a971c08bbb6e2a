/*
 * Builds the Binding for BasicDialogFactory. invoke creates a binding for that class and sets its
 * bindingProvider to singleton wrapping a BasicDialogFactoryProvider. That provider receives the
 * same ServiceLocatorBuilder this object was given.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.basic.BasicDialogFactory
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class BasicDialogFactoryBinding(
    private val serviceLocatorBuilder: ServiceLocatorBuilder,
) : () -> Binding<BasicDialogFactory> {

    override fun invoke(): Binding<BasicDialogFactory> {
        return binding(BasicDialogFactory::class).apply {
            bindingProvider = singleton(BasicDialogFactoryProvider(serviceLocatorBuilder))
        }
    }
}
