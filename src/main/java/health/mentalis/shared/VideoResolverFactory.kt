/*
 * Returns the VideoResolver made by the injected getVideoResolver, given the builder's
 * serviceLocator. The locator is read fresh each time invoke runs, not captured at construction.
 */
package health.mentalis.shared

import health.mentalis.shared.media.video.VideoResolver
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class VideoResolverFactory(
    private val getVideoResolver: (ServiceLocator) -> VideoResolver,
    private val serviceLocatorBuilder: ServiceLocatorBuilder,
) : () -> VideoResolver {

    override fun invoke(): VideoResolver {
        return getVideoResolver(serviceLocatorBuilder.serviceLocator)
    }
}
