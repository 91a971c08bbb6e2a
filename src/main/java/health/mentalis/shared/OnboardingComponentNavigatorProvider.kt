/*
 * Creates an OnboardingComponentNavigatorImpl directly, passing it the builder's service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.navigation.OnboardingComponentNavigatorImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

@Suppress("detekt.ClassNaming")
internal class OnboardingComponentNavigatorProvider(
    private val builder: ServiceLocatorBuilder
) : () -> OnboardingComponentNavigatorImpl {
    
    /**
     * The locator is read from the builder when this runs, not when the provider is built.
     */
    override fun invoke() = OnboardingComponentNavigatorImpl(builder.serviceLocator)
}
