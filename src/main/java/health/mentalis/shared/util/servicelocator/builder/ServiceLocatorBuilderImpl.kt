/*
 * Collects bindings into a map keyed by identifier string, then hands that map to one locator on
 * build.
 */
package health.mentalis.shared.util.servicelocator.builder

import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.ServiceLocatorImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.provider.BindingProvider

internal class ServiceLocatorBuilderImpl : ServiceLocatorBuilder {
    /**
     * Keyed by the identifier's string form, so registering the same identifier again replaces the
     * earlier provider.
     */
    private val bindings = hashMapOf<String, BindingProvider<*>>()
    override val serviceLocator: ServiceLocatorImpl = ServiceLocatorImpl()

    override fun <T> register(bindingCreator: () -> Binding<T>) {
        val binding = bindingCreator()
        val bindingIdentifier = binding.bindingIdentifier.identifier
        val bindingProvider = binding.bindingProvider
        bindings[bindingIdentifier] = bindingProvider
    }

    override fun build(): ServiceLocator {
        // Gives the collected map to the locator created with this builder, returning that same
        // instance on every call.
        serviceLocator.initializeBindings(bindings)
        return serviceLocator
    }
}
