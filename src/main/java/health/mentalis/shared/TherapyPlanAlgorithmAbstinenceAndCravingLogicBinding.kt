/*
 * Registers TherapyPlanAlgorithmAbstinenceAndCravingLogicImpl with the service locator. It is
 * keyed by that concrete class rather than by a separate interface, so lookups must request the
 * Impl class itself.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.algorithm.logic.TherapyPlanAlgorithmAbstinenceAndCravingLogicImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TherapyPlanAlgorithmAbstinenceAndCravingLogicBinding(private val builder: ServiceLocatorBuilder) :
    () -> Binding<TherapyPlanAlgorithmAbstinenceAndCravingLogicImpl> {

    /**
     * Each call to invoke calls binding again; the singleton provider builds the logic from
     * builder.serviceLocator only when it runs.
     */
    override fun invoke(): Binding<TherapyPlanAlgorithmAbstinenceAndCravingLogicImpl> =
        binding(TherapyPlanAlgorithmAbstinenceAndCravingLogicImpl::class).apply { bindingProvider = singleton { TherapyPlanAlgorithmAbstinenceAndCravingLogicImpl(builder.serviceLocator) } }
}
