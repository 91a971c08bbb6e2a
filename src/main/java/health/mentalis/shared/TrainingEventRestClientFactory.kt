/*
 * Creates a TrainingEventRestClient from the builder's serviceLocator. The locator is read when
 * invoke runs rather than when this factory is constructed.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.clients.TrainingEventRestClient
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TrainingEventRestClientFactory(
    private val serviceLocatorBuilder: ServiceLocatorBuilder,
) : () -> TrainingEventRestClient {

    override fun invoke(): TrainingEventRestClient {
        return TrainingEventRestClient(serviceLocatorBuilder.serviceLocator)
    }
}
