/*
 * Binds the TrainingRunDao interface to TrainingRunDaoImpl. Invoking an instance produces the
 * Binding keyed on the interface class.
 */
package health.mentalis.shared

import health.mentalis.shared.database.TrainingRunDao
import health.mentalis.shared.database.TrainingRunDaoImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TrainingRunDaoBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<TrainingRunDao> {
    /**
     * apply configures the provider on the Binding from binding, then returns that Binding
     * unchanged otherwise.
     */
    override fun invoke(): Binding<TrainingRunDao> = binding(TrainingRunDao::class).apply {
        bindingProvider = singleton {
            // The DAO is created inside the lambda, so builder.serviceLocator is only needed once
            // the provider runs.
            TrainingRunDaoImpl(serviceLocator = builder.serviceLocator)
        }
    }
}
