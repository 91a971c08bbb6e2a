/*
 * Returns a DialogInstanceFactory built by the injected getDialogInstanceFactory. It is given the
 * builder's serviceLocator as it stands when invoke is called, not when this provider is created.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.DialogInstanceFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class DialogInstanceFactoryProvider(
    private val getDialogInstanceFactory: (ServiceLocator) -> DialogInstanceFactory,
    private val serviceLocatorBuilder: ServiceLocatorBuilder,
) : () -> DialogInstanceFactory {

    override fun invoke(): DialogInstanceFactory {
        return getDialogInstanceFactory(serviceLocatorBuilder.serviceLocator)
    }
}
