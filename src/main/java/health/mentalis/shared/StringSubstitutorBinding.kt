/*
 * Produces the binding that maps StringSubstitutor to StringSubstitutorImpl, handing on the
 * builder so the implementation can be built from its service locator.
 */
package health.mentalis.shared

import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder
import health.mentalis.shared.util.text.StringSubstitutor

class StringSubstitutorBinding(private val builder: ServiceLocatorBuilder) : () -> Binding<StringSubstitutor> {
    override fun invoke(): Binding<StringSubstitutor> {
        val typedBinding = binding(StringSubstitutor::class)
        // Each invoke of this binding creates a new provider, and every one of them holds the same
        // builder.
        typedBinding.bindingProvider = singleton(StringSubstitutorImplProvider(builder))
        return typedBinding
    }
}
