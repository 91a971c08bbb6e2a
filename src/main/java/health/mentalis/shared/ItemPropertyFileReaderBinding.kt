/*
 * Registers ItemPropertyFileReader with the service locator. Each invocation makes a fresh binding
 * keyed by the ItemPropertyFileReader class and sets a singleton provider around
 * ItemPropertyFileReaderSupplier, which holds the factory function and the builder.
 */
package health.mentalis.shared

import health.mentalis.shared.util.files.ItemPropertyFileReader
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * The factory function decides which ItemPropertyFileReader is produced; this class only stores it
 * and forwards it to the supplier.
 */
internal class ItemPropertyFileReaderBinding(
    private val getItemPropertyFileReader: (ServiceLocator) -> ItemPropertyFileReader,
    private val builder: ServiceLocatorBuilder,
) : Function0<Binding<ItemPropertyFileReader>> {
    override operator fun invoke(): Binding<ItemPropertyFileReader> {
        val binding = binding(ItemPropertyFileReader::class)
        binding.bindingProvider = singleton(
            ItemPropertyFileReaderSupplier(
                getItemPropertyFileReader = getItemPropertyFileReader,
                builder = builder,
            )
        )
        return binding
    }
}
