/*
 * Creates a new TrainingRunRestClient on each invocation, constructing it with the builder's
 * service locator read at that moment.
 */
package health.mentalis.shared

import health.mentalis.shared.rest.clients.TrainingRunRestClient
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class TrainingRunRestClientSupplier(
    private val builder: ServiceLocatorBuilder,
) : Function0<TrainingRunRestClient> {
    override operator fun invoke(): TrainingRunRestClient =
        TrainingRunRestClient(
            builder.serviceLocator
        )
}
