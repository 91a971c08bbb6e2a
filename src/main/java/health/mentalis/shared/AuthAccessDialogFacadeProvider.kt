/*
 * Constructs AuthAccessDialogFacadeImpl from the service locator kept by the builder.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.auth.AuthAccessDialogFacadeImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AuthAccessDialogFacadeProvider(
    private val builder: ServiceLocatorBuilder
) : () -> AuthAccessDialogFacadeImpl {

    /**
     * builder.serviceLocator is read at call time, not when the provider is built. Each call
     * returns a new object.
     */
    override fun invoke(): AuthAccessDialogFacadeImpl {
        return AuthAccessDialogFacadeImpl(
            builder.serviceLocator
        )
    }
}
