/*
 * Registers FileWriterFactory with the service locator. Invoking it creates a binding keyed by the
 * FileWriterFactory class and attaches a singleton provider built from FileWriterFactorySupplier,
 * which carries the caller-supplied factory function and the builder.
 */
package health.mentalis.shared

import health.mentalis.shared.util.files.FileWriterFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * getFileWriterFactory lets the caller choose which FileWriterFactory is produced, and it receives
 * the builder's service locator when called.
 */
internal class FileWriterFactoryBinding(
    private val getFileWriterFactory: (ServiceLocator) -> FileWriterFactory,
    private val builder: ServiceLocatorBuilder,
) : Function0<Binding<FileWriterFactory>> {
    override operator fun invoke(): Binding<FileWriterFactory> {
        val binding = binding(FileWriterFactory::class)
        binding.bindingProvider = singleton(
            FileWriterFactorySupplier(
                getFileWriterFactory = getFileWriterFactory,
                builder = builder,
            )
        )
        return binding
    }
}
