/*
 * Turns a service locator into a new Android video resolver, used as a plain function object.
 */
package health.mentalis.android

import health.mentalis.android.media.video.VideoResolverImpl
import health.mentalis.shared.media.video.VideoResolver
import health.mentalis.shared.util.servicelocator.ServiceLocator

object VideoResolverProvider : (ServiceLocator) -> VideoResolver {

    /**
     * The locator is handed on to the resolver's constructor.
     */
    override fun invoke(serviceLocator: ServiceLocator): VideoResolver = VideoResolverImpl(serviceLocator)
}
