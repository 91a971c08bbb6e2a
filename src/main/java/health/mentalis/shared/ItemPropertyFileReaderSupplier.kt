/*
 * Builds an ItemPropertyFileReader each time it is invoked by calling the injected function with
 * the builder's service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.util.files.ItemPropertyFileReader
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class ItemPropertyFileReaderSupplier(
    private val getItemPropertyFileReader: (ServiceLocator) -> ItemPropertyFileReader,
    private val builder: ServiceLocatorBuilder,
) : Function0<ItemPropertyFileReader> {
    /**
     * No result is cached in this class, so each call runs the factory function again.
     */
    override operator fun invoke(): ItemPropertyFileReader =
        getItemPropertyFileReader(
            builder.serviceLocator
        )
}
