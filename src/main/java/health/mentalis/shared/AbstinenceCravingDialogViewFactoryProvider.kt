/*
 * Produces the AbstinenceCravingDialogViewFactory by calling the injected function with the
 * builder's service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.abstinence.craving.AbstinenceCravingDialogViewFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AbstinenceCravingDialogViewFactoryProvider(
    private val getAbstinenceCravingDialogViewFactory: (ServiceLocator) -> AbstinenceCravingDialogViewFactory,
    private val serviceLocatorBuilder: ServiceLocatorBuilder
) : () -> AbstinenceCravingDialogViewFactory {

    /**
     * The locator is read from the builder only when invoke runs, and the supplied function's
     * return value is passed straight back.
     */
    override fun invoke(): AbstinenceCravingDialogViewFactory = getAbstinenceCravingDialogViewFactory(serviceLocatorBuilder.serviceLocator)
}
