/*
 * Produces a BasicDialogViewFactory by passing the builder's serviceLocator to the injected
 * getBasicDialogViewFactory. The caller's function decides how the factory is built. This class
 * only puts off reading the locator until invoke.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.basic.BasicDialogViewFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class BasicDialogViewFactoryProvider(
    private val getBasicDialogViewFactory: (ServiceLocator) -> BasicDialogViewFactory,
    private val serviceLocatorBuilder: ServiceLocatorBuilder,
) : () -> BasicDialogViewFactory {

    override fun invoke(): BasicDialogViewFactory {
        return getBasicDialogViewFactory(serviceLocatorBuilder.serviceLocator)
    }
}
