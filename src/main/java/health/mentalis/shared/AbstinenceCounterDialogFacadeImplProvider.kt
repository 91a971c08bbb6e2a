/*
 * Creates an AbstinenceCounterDialogFacadeImpl from the builder's service locator, which is read
 * each time invoke runs rather than when the provider is constructed.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.abstinence.counter.AbstinenceCounterDialogFacadeImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AbstinenceCounterDialogFacadeImplProvider(private val serviceLocatorBuilder: ServiceLocatorBuilder) :
    () -> AbstinenceCounterDialogFacadeImpl {

    override fun invoke(): AbstinenceCounterDialogFacadeImpl = AbstinenceCounterDialogFacadeImpl(serviceLocatorBuilder.serviceLocator)
}
