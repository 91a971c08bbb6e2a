/*
 * Produces the AbstinenceCounterDialogViewFactory by calling the injected function with the
 * builder's service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.abstinence.counter.AbstinenceCounterDialogViewFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AbstinenceCounterDialogViewFactoryProvider(
    private val getAbstinenceCounterDialogViewFactory: (ServiceLocator) -> AbstinenceCounterDialogViewFactory,
    private val serviceLocatorBuilder: ServiceLocatorBuilder
) : () -> AbstinenceCounterDialogViewFactory {

    /**
     * The locator is read from the builder only when invoke runs, so whatever the supplied
     * function returns at that moment becomes the result.
     */
    override fun invoke(): AbstinenceCounterDialogViewFactory = getAbstinenceCounterDialogViewFactory(serviceLocatorBuilder.serviceLocator)
}
