/*
 * Produces the service-locator binding for BasicDialogViewFactory, keyed on that class. Each
 * invoke returns a fresh binding whose provider is BasicDialogViewFactoryProvider wrapped by
 * singleton.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.basic.BasicDialogViewFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class BasicDialogViewFactoryBinding(
    private val getBasicDialogViewFactory: (ServiceLocator) -> BasicDialogViewFactory,
    private val builder: ServiceLocatorBuilder
): () -> Binding<BasicDialogViewFactory> {
    override fun invoke(): Binding<BasicDialogViewFactory> {
        return binding(BasicDialogViewFactory::class).apply {
            // The provider gets the caller-supplied factory function and the builder itself, not a
            // locator, so no locator is read while the binding is assembled.
            bindingProvider = singleton(BasicDialogViewFactoryProvider(getBasicDialogViewFactory, builder))
        }
    }
}
