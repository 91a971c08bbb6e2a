/*
 * Builds the Binding for VideoResolver. Its provider is singleton around a VideoResolverFactory,
 * which receives both constructor arguments.
 */
package health.mentalis.shared

import health.mentalis.shared.media.video.VideoResolver
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class VideoResolverBinding(
    private val getVideoResolver: (ServiceLocator) -> VideoResolver,
    private val serviceLocatorBuilder: ServiceLocatorBuilder,
) : () -> Binding<VideoResolver> {

    /**
     * The concrete VideoResolver comes from the getVideoResolver function handed in by the caller.
     * This method only wires that function and the builder together and never reads serviceLocator
     * itself.
     */
    override fun invoke(): Binding<VideoResolver> {
        return binding(VideoResolver::class).apply {
            bindingProvider = singleton(VideoResolverFactory(getVideoResolver, serviceLocatorBuilder))
        }
    }
}
