/*
 * Creates the Binding for MarkwonFactory, whose provider builds MarkwonFactoryImpl using the
 * service locator. Unlike the stateless factory objects, this is a class that holds the
 * ServiceLocatorBuilder so the implementation can reach other bindings later.
 */
package health.mentalis.android

import health.mentalis.android.util.markdown.MarkwonFactory
import health.mentalis.android.util.markdown.MarkwonFactoryImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

class MarkwonFactoryBindingFactory(
    private val serviceLocatorBuilder: ServiceLocatorBuilder,
) : () -> Binding<MarkwonFactory> {

    override fun invoke(): Binding<MarkwonFactory> {
        return binding(MarkwonFactory::class).apply {
            // serviceLocatorBuilder.serviceLocator is read inside the lambda, so it is fetched
            // when the provider runs, not when invoke is called.
            bindingProvider = singleton { MarkwonFactoryImpl(serviceLocatorBuilder.serviceLocator) }
        }
    }
}
