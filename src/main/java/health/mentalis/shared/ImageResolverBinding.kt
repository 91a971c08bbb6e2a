/*
 * Registers ImageResolver with the service locator. Invoking it creates a binding keyed by the
 * ImageResolver class, whose provider is a singleton around ImageResolverSupplier carrying the
 * factory function and the builder.
 */
package health.mentalis.shared

import health.mentalis.shared.media.image.ImageResolver
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class ImageResolverBinding(
    private val getImageResolver: (ServiceLocator) -> ImageResolver,
    private val builder: ServiceLocatorBuilder,
) : Function0<Binding<ImageResolver>> {
    override operator fun invoke(): Binding<ImageResolver> {
        val binding = binding(ImageResolver::class)
        // This only wires things together: getImageResolver is not called here but when the
        // supplier is invoked.
        binding.bindingProvider = singleton(
            ImageResolverSupplier(
                getImageResolver = getImageResolver,
                builder = builder,
            )
        )
        return binding
    }
}
