/*
 * Hands creation of a UuidGenerator to the injected factory, passing it the builder's service
 * locator.
 */
package health.mentalis.shared

import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder
import health.mentalis.shared.util.uuid.UuidGenerator

class UuidGeneratorProvider(
        private val getUuidGenerator: (ServiceLocator) -> UuidGenerator,
        private val builder: ServiceLocatorBuilder
) : () -> UuidGenerator {
    override fun invoke(): UuidGenerator {
        // The factory runs on each invoke and gets the locator the builder holds at that moment;
        // its result is returned as it is.
        return getUuidGenerator(builder.serviceLocator)
    }
}
