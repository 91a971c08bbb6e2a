/*
 * Registers FileDownloader with the service locator. Invoking it creates a binding keyed by the
 * FileDownloader class and sets a singleton provider that builds FileDownloaderImpl through
 * FileDownloaderImplSupplier.
 */
package health.mentalis.shared

import health.mentalis.shared.util.files.FileDownloader
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FileDownloaderBinding(
    private val builder: ServiceLocatorBuilder,
) : Function0<Binding<FileDownloader>> {
    override operator fun invoke(): Binding<FileDownloader> {
        val binding = binding(FileDownloader::class)
        // The binding is keyed by FileDownloader while the supplier yields the FileDownloaderImpl
        // type.
        binding.bindingProvider = singleton(
            FileDownloaderImplSupplier(
                builder = builder,
            )
        )
        return binding
    }
}
