/*
 * Binds the TrainingRunAndEventApi type in the service locator. Its provider,
 * TrainingRunAndEventRestClientProvider wrapped by singleton, creates a
 * TrainingRunAndEventRestClient.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.TrainingRunAndEventApi
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TrainingRunAndEventApiBinding(
    private val builder: ServiceLocatorBuilder
): () -> Binding<TrainingRunAndEventApi> {
    override fun invoke(): Binding<TrainingRunAndEventApi> {
        return binding(TrainingRunAndEventApi::class).apply {
            // The REST client class is named only here and in its provider, and it is bound under
            // the API type.
            bindingProvider = singleton(TrainingRunAndEventRestClientProvider(builder))
        }
    }
}
