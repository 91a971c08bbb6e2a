/*
 * Turns a service locator into a new Android image resolver, used as a plain function object.
 */
package health.mentalis.android

import health.mentalis.android.media.image.ImageResolverImpl
import health.mentalis.shared.media.image.ImageResolver
import health.mentalis.shared.util.servicelocator.ServiceLocator

object ImageResolverProvider : (ServiceLocator) -> ImageResolver {

    /**
     * The locator is handed on to the resolver's constructor.
     */
    override fun invoke(serviceLocator: ServiceLocator): ImageResolver = ImageResolverImpl(serviceLocator)
}
