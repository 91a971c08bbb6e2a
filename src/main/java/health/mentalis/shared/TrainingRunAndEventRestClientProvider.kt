/*
 * Creates a new TrainingRunAndEventRestClient per invoke and supplies it with
 * builder.serviceLocator, looked up at that moment rather than at construction.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.clients.TrainingRunAndEventRestClient
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TrainingRunAndEventRestClientProvider(
    private val builder: ServiceLocatorBuilder
) : () -> TrainingRunAndEventRestClient {
    override fun invoke(): TrainingRunAndEventRestClient {
        return TrainingRunAndEventRestClient(builder.serviceLocator)
    }
}
