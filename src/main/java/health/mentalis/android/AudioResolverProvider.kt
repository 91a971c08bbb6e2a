/*
 * Turns a service locator into a new Android audio resolver, used as a plain function object.
 */
package health.mentalis.android

import health.mentalis.android.media.audio.AudioResolverImpl
import health.mentalis.shared.media.audio.AudioResolver
import health.mentalis.shared.util.servicelocator.ServiceLocator

object AudioResolverProvider : (ServiceLocator) -> AudioResolver {

    /**
     * The locator is handed on to the resolver's constructor.
     */
    override fun invoke(serviceLocator: ServiceLocator): AudioResolver = AudioResolverImpl(serviceLocator)
}
