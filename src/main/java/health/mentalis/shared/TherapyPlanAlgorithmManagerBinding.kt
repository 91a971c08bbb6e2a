/*
 * Maps the TherapyPlanAlgorithmManager type to TherapyPlanAlgorithmManagerImpl. Invoking an
 * instance yields a binding keyed by the manager type, whose singleton provider constructs the
 * implementation.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.algorithm.TherapyPlanAlgorithmManager
import health.mentalis.shared.manager.algorithm.TherapyPlanAlgorithmManagerImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TherapyPlanAlgorithmManagerBinding(private val builder: ServiceLocatorBuilder) :
    () -> Binding<TherapyPlanAlgorithmManager> {

    /**
     * Code resolving TherapyPlanAlgorithmManager receives the Impl without naming it; the Impl
     * gets builder.serviceLocator, which is read when the provider runs.
     */
    override fun invoke(): Binding<TherapyPlanAlgorithmManager> =
        binding(TherapyPlanAlgorithmManager::class).apply { bindingProvider = singleton { TherapyPlanAlgorithmManagerImpl(builder.serviceLocator) } }
}
