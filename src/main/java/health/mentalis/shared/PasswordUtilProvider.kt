/*
 * Constructs PasswordUtilImpl, giving it the builder's service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.util.password.PasswordUtilImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class PasswordUtilProvider(
    private val builder: ServiceLocatorBuilder
) : (
) -> PasswordUtilImpl {
    override fun invoke(
    ): PasswordUtilImpl {
        // The locator is looked up on each invocation, not stored when the provider is built.
        return PasswordUtilImpl(
            serviceLocator = builder.serviceLocator
        )
    }
}
