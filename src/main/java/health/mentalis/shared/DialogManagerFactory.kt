/*
 * Creates the DialogManager by calling the injected getDialogManager with the builder's
 * serviceLocator. The locator is read anew on each invoke, and the concrete type comes from the
 * caller's function.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.DialogManager
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class DialogManagerFactory(
    private val getDialogManager: (ServiceLocator) -> DialogManager,
    private val serviceLocatorBuilder: ServiceLocatorBuilder,
) : () -> DialogManager {

    override fun invoke(): DialogManager {
        return getDialogManager(serviceLocatorBuilder.serviceLocator)
    }
}
