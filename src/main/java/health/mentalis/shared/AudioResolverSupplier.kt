/*
 * Produces an AudioResolver on each invocation by passing the builder's service locator to the
 * injected factory function.
 */
package health.mentalis.shared

import health.mentalis.shared.media.audio.AudioResolver
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AudioResolverSupplier(
    private val getAudioResolver: (ServiceLocator) -> AudioResolver,
    private val builder: ServiceLocatorBuilder,
) : Function0<AudioResolver> {
    /**
     * builder.serviceLocator is read when this is called, not when the supplier is constructed.
     */
    override operator fun invoke(): AudioResolver =
        getAudioResolver(
            builder.serviceLocator
        )
}
