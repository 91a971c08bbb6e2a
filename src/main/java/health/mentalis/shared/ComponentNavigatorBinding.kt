/*
 * Builds the binding for ComponentNavigator. Each invocation creates a Binding keyed by
 * ComponentNavigator::class and installs a singleton provider around ComponentNavigatorProvider,
 * so the navigator comes from the caller-supplied getComponentNavigator factory.
 */
package health.mentalis.shared

import health.mentalis.shared.navigation.ComponentNavigator
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

@Suppress("detekt.ClassNaming")
internal class ComponentNavigatorBinding(
    private val getComponentNavigator: (ServiceLocator) -> ComponentNavigator,
    private val builder: ServiceLocatorBuilder
) : () -> Binding<ComponentNavigator> {
    
    /**
     * The return type is written out here, while the sibling bindings leave it inferred from
     * binding(...).apply.
     */
    override fun invoke(): Binding<ComponentNavigator> = binding(ComponentNavigator::class).apply {
        bindingProvider = singleton(ComponentNavigatorProvider(getComponentNavigator, builder))
    }
}
