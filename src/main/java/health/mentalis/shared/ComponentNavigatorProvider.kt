/*
 * Supplies a ComponentNavigator by calling the injected factory with the service locator held by
 * the builder, so the factory can resolve what the navigator needs.
 */
package health.mentalis.shared

import health.mentalis.shared.navigation.ComponentNavigator
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

@Suppress("detekt.ClassNaming")
internal class ComponentNavigatorProvider(
    private val getComponentNavigator: (ServiceLocator) -> ComponentNavigator,
    private val builder: ServiceLocatorBuilder
) : () -> ComponentNavigator {
    
    /**
     * builder.serviceLocator is read at call time, so the builder must already expose its locator
     * whenever this runs.
     */
    override fun invoke(): ComponentNavigator = getComponentNavigator(builder.serviceLocator)
}
