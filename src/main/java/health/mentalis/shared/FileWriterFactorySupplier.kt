/*
 * Produces a FileWriterFactory on each call by applying the injected function to the builder's
 * service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.util.files.FileWriterFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FileWriterFactorySupplier(
    private val getFileWriterFactory: (ServiceLocator) -> FileWriterFactory,
    private val builder: ServiceLocatorBuilder,
) : Function0<FileWriterFactory> {
    /**
     * serviceLocator is read here rather than in the constructor, which defers access until an
     * instance is requested.
     */
    override operator fun invoke(): FileWriterFactory =
        getFileWriterFactory(
            builder.serviceLocator
        )
}
