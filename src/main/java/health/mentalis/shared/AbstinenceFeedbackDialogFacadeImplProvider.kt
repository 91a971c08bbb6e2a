/*
 * Creates an AbstinenceFeedbackDialogFacadeImpl from the builder's service locator, which is read
 * each time invoke runs rather than when the provider is constructed.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.abstinence.feedback.AbstinenceFeedbackDialogFacadeImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AbstinenceFeedbackDialogFacadeImplProvider(private val serviceLocatorBuilder: ServiceLocatorBuilder) :
    () -> AbstinenceFeedbackDialogFacadeImpl {

    override fun invoke(): AbstinenceFeedbackDialogFacadeImpl = AbstinenceFeedbackDialogFacadeImpl(serviceLocatorBuilder.serviceLocator)
}
