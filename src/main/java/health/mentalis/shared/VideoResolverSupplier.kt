/*
 * Yields a VideoResolver on each call by applying the injected factory function to the builder's
 * service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.media.video.VideoResolver
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class VideoResolverSupplier(
    private val getVideoResolver: (ServiceLocator) -> VideoResolver,
    private val builder: ServiceLocatorBuilder,
) : Function0<VideoResolver> {
    /**
     * Because the builder is held rather than a locator, the locator is looked up when this is
     * invoked, not at construction.
     */
    override operator fun invoke(): VideoResolver =
        getVideoResolver(
            builder.serviceLocator
        )
}
