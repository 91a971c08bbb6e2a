/*
 * Builds the binding for OnboardingComponentNavigator. The binding is keyed by the
 * OnboardingComponentNavigator type, while its singleton provider builds an
 * OnboardingComponentNavigatorImpl from the builder, with no injected factory.
 */
package health.mentalis.shared

import health.mentalis.shared.navigation.OnboardingComponentNavigator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

@Suppress("detekt.ClassNaming")
internal class OnboardingComponentNavigatorBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<OnboardingComponentNavigator> {
    
    override fun invoke() = binding(OnboardingComponentNavigator::class).apply {
        // The provider's declared result is the Impl class, but lookups go through the interface
        // key above.
        bindingProvider = singleton(OnboardingComponentNavigatorProvider(builder))
    }
}
