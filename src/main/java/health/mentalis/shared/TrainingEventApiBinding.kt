/*
 * Builds the Binding for the TrainingEventApi type. Its bindingProvider is singleton around a
 * TrainingEventRestClientFactory, so the object bound to the API type is a TrainingEventRestClient
 * built with the same builder.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.TrainingEventApi
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TrainingEventApiBinding(
    private val serviceLocatorBuilder: ServiceLocatorBuilder,
) : () -> Binding<TrainingEventApi> {

    override fun invoke(): Binding<TrainingEventApi> {
        return binding(TrainingEventApi::class).apply {
            bindingProvider = singleton(TrainingEventRestClientFactory(serviceLocatorBuilder))
        }
    }
}
