/*
 * Builds the binding for CelebrationDialogViewFactory, keyed on that class. How the view factory
 * is made is left to the function passed in by the caller. That function travels, together with
 * the builder, into CelebrationDialogViewFactoryProvider, which is wrapped by singleton.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.celebration.CelebrationDialogViewFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class CelebrationDialogViewFactoryBinding(
    private val getCelebrationDialogViewFactory: (ServiceLocator) -> CelebrationDialogViewFactory,
    private val builder: ServiceLocatorBuilder
): () -> Binding<CelebrationDialogViewFactory> {
    override fun invoke(): Binding<CelebrationDialogViewFactory> {
        return binding(CelebrationDialogViewFactory::class).apply {
            // Both the function and the builder are forwarded unchanged, so the function runs only
            // when the provider is invoked.
            bindingProvider = singleton(CelebrationDialogViewFactoryProvider(getCelebrationDialogViewFactory, builder))
        }
    }
}
