/*
 * Builds the service-locator Binding for AbstinenceManager. invoke creates a binding for that
 * interface type and sets its bindingProvider to singleton wrapping an AbstinenceManagerFactory.
 * That factory gets the same builder and returns AbstinenceManagerImpl.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.abstinence.AbstinenceManager
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AbstinenceManagerBinding(
    private val serviceLocatorBuilder: ServiceLocatorBuilder,
) : () -> Binding<AbstinenceManager> {

    override fun invoke(): Binding<AbstinenceManager> {
        return binding(AbstinenceManager::class).apply {
            bindingProvider = singleton(AbstinenceManagerFactory(serviceLocatorBuilder))
        }
    }
}
