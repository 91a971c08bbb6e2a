/*
 * Creates a DialogHeaderViewFactory by calling the supplied getDialogHeaderViewFactory with the
 * builder's serviceLocator. The locator is read on each invoke rather than captured when this
 * provider is constructed.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.DialogHeaderViewFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class DialogHeaderViewFactoryProvider(
    private val getDialogHeaderViewFactory: (ServiceLocator) -> DialogHeaderViewFactory,
    private val serviceLocatorBuilder: ServiceLocatorBuilder,
) : () -> DialogHeaderViewFactory {

    override fun invoke(): DialogHeaderViewFactory {
        return getDialogHeaderViewFactory(serviceLocatorBuilder.serviceLocator)
    }
}
