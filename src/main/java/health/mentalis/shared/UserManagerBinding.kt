/*
 * Binds UserManager for the service locator, but the caller chooses the implementation: invoke
 * wraps the supplied getUserManager function in a singleton provider, passing it the locator held
 * by the builder.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.user.UserManager
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * getUserManager decides which UserManager is built and receives the builder's locator, so it can
 * resolve other bindings it needs from there.
 */
internal class UserManagerBinding(
    private val getUserManager: (ServiceLocator) -> UserManager,
    private val builder: ServiceLocatorBuilder
) : () -> Binding<UserManager> {

    override fun invoke(): Binding<UserManager> =
        binding(UserManager::class).apply {
            bindingProvider = singleton {
                // getUserManager runs only when the factory executes, not during invoke, so the
                // builder's locator is read at that moment.
                getUserManager(builder.serviceLocator)
            }
        }
}
