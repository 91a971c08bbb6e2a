/*
 * Builds the service locator entry for AudioResolver. Invoking it creates a binding keyed by the
 * AudioResolver class and attaches a singleton provider backed by AudioResolverSupplier, which
 * carries the factory function and the builder.
 */
package health.mentalis.shared

import health.mentalis.shared.media.audio.AudioResolver
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AudioResolverBinding(
    private val getAudioResolver: (ServiceLocator) -> AudioResolver,
    private val builder: ServiceLocatorBuilder,
) : Function0<Binding<AudioResolver>> {
    override operator fun invoke(): Binding<AudioResolver> {
        val binding = binding(AudioResolver::class)
        // The supplier is handed over without being invoked, so getAudioResolver runs only when
        // the supplier is invoked.
        binding.bindingProvider = singleton(
            AudioResolverSupplier(
                getAudioResolver = getAudioResolver,
                builder = builder,
            )
        )
        return binding
    }
}
