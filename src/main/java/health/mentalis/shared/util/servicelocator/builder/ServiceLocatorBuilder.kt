/*
 * Declares how bindings are registered through factory lambdas and then turned into a finished
 * service locator.
 */
package health.mentalis.shared.util.servicelocator.builder

import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding

interface ServiceLocatorBuilder {
    val serviceLocator: ServiceLocator
    fun <T> register(bindingCreator: () -> Binding<T>)
    fun build() : ServiceLocator
}
