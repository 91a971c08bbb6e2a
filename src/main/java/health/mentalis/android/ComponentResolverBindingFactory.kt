/*
 * Returns a Binding for ComponentResolver that hands construction of ComponentResolverImpl to a
 * singleton provider. The factory is a stateless object, so each invoke call yields a fresh
 * Binding.
 */
package health.mentalis.android

import health.mentalis.android.components.ComponentResolver
import health.mentalis.android.components.ComponentResolverImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton

object ComponentResolverBindingFactory : () -> Binding<ComponentResolver> {

    override fun invoke(): Binding<ComponentResolver> {
        return binding(ComponentResolver::class).apply {
            // The implementation class is named only inside this lambda, keeping it out of the
            // binding's type.
            bindingProvider = singleton { ComponentResolverImpl() }
        }
    }
}
