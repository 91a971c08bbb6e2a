/*
 * Binds the AuthAccessChecker interface to AuthAccessCheckerImpl. Invoking an instance gives a
 * Binding keyed on the interface class.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.auth.AuthAccessChecker
import health.mentalis.shared.manager.auth.AuthAccessCheckerImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AuthAccessCheckerBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<AuthAccessChecker> {
    /**
     * Each call to invoke calls binding afresh and attaches a new singleton provider lambda to the
     * result.
     */
    override fun invoke(): Binding<AuthAccessChecker> = binding(AuthAccessChecker::class).apply {
        bindingProvider = singleton {
            // Nothing is constructed here until the provider lambda runs. builder.serviceLocator
            // is read at that point.
            AuthAccessCheckerImpl(serviceLocator = builder.serviceLocator)
        }
    }
}
