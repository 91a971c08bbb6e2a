/*
 * Constructs an AbstinenceCounterDialogFactory from the builder's service locator, which is read
 * on every invoke rather than captured at construction.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.abstinence.counter.AbstinenceCounterDialogFactory
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AbstinenceCounterDialogFactoryProvider(private val serviceLocatorBuilder: ServiceLocatorBuilder) : () -> AbstinenceCounterDialogFactory {

    override fun invoke(): AbstinenceCounterDialogFactory = AbstinenceCounterDialogFactory(serviceLocatorBuilder.serviceLocator)
}
