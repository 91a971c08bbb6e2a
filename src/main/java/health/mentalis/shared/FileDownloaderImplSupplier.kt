/*
 * Creates a new FileDownloaderImpl on each call, handing it the builder's service locator as read
 * at that moment.
 */
package health.mentalis.shared

import health.mentalis.shared.util.files.FileDownloaderImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FileDownloaderImplSupplier(
    private val builder: ServiceLocatorBuilder,
) : Function0<FileDownloaderImpl> {
    override operator fun invoke(): FileDownloaderImpl =
        FileDownloaderImpl(
            builder.serviceLocator
        )
}
