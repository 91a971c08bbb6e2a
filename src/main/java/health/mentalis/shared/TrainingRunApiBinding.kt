/*
 * Registers TrainingRunApi with the service locator. Invoking it creates a binding keyed by the
 * TrainingRunApi class and sets a singleton provider that builds a TrainingRunRestClient through
 * TrainingRunRestClientSupplier.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.TrainingRunApi
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TrainingRunApiBinding(
    private val builder: ServiceLocatorBuilder,
) : Function0<Binding<TrainingRunApi>> {
    override operator fun invoke(): Binding<TrainingRunApi> {
        val binding = binding(TrainingRunApi::class)
        // Callers resolve the TrainingRunApi type, and the REST client is the implementation
        // behind it.
        binding.bindingProvider = singleton(
            TrainingRunRestClientSupplier(
                builder = builder,
            )
        )
        return binding
    }
}
