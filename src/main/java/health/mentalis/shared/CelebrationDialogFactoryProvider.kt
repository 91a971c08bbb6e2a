/*
 * Creates a new CelebrationDialogFactory on every call, handing it builder.serviceLocator as read
 * at call time rather than when this provider was constructed.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.celebration.CelebrationDialogFactory
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class CelebrationDialogFactoryProvider(
    private val builder: ServiceLocatorBuilder
) : () -> CelebrationDialogFactory {
    override fun invoke(): CelebrationDialogFactory {
        return CelebrationDialogFactory(builder.serviceLocator)
    }
}
