/*
 * Creates an AbstinenceCravingDialogFacadeImpl from the builder's service locator, which is read
 * each time invoke runs rather than when the provider is constructed.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.abstinence.craving.AbstinenceCravingDialogFacadeImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AbstinenceCravingDialogFacadeImplProvider(private val serviceLocatorBuilder: ServiceLocatorBuilder) :
    () -> AbstinenceCravingDialogFacadeImpl {

    override fun invoke(): AbstinenceCravingDialogFacadeImpl = AbstinenceCravingDialogFacadeImpl(serviceLocatorBuilder.serviceLocator)
}
