package health.mentalis.shared

import health.mentalis.shared.dialogs.basic.BasicDialogViewFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class BasicDialogViewFactoryProvider(
    private val getBasicDialogViewFactory: (ServiceLocator) -> BasicDialogViewFactory,
    private val thisInvoke: ServiceLocatorBuilder
) : () -> BasicDialogViewFactory {
    /**
     * Reads serviceLocator from the builder at call time, not at construction, and passes it to
     * the supplied function.
     */
    override fun invoke(): BasicDialogViewFactory {
        return getBasicDialogViewFactory(thisInvoke.serviceLocator)
    }
}
