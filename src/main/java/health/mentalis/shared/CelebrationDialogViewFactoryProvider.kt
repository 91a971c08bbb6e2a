/*
 * Supplies a CelebrationDialogViewFactory by calling the injected function with the builder's
 * locator as it stands at that moment. Each invoke calls the function again, and any exception it
 * throws propagates to the caller.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.celebration.CelebrationDialogViewFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class CelebrationDialogViewFactoryProvider(
    private val getCelebrationDialogViewFactory: (ServiceLocator) -> CelebrationDialogViewFactory,
    private val builder: ServiceLocatorBuilder
) : () -> CelebrationDialogViewFactory {
    override fun invoke(): CelebrationDialogViewFactory {
        return getCelebrationDialogViewFactory(builder.serviceLocator)
    }
}
