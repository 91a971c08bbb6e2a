/*
 * Returns the ImageResolver produced by the injected function, which is given the builder's
 * service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.media.image.ImageResolver
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class ImageResolverSupplier(
    private val getImageResolver: (ServiceLocator) -> ImageResolver,
    private val builder: ServiceLocatorBuilder,
) : Function0<ImageResolver> {
    /**
     * The locator is fetched from the builder on every call rather than captured once.
     */
    override operator fun invoke(): ImageResolver =
        getImageResolver(
            builder.serviceLocator
        )
}
