/*
 * Registers StringResolver with the service locator and always backs it with the German resolver.
 * The binding gets a singleton provider around GermanStringResolverSupplier.
 */
package health.mentalis.shared

import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton

internal object StringResolverBinding : Function0<Binding<StringResolver>> {
    override operator fun invoke(): Binding<StringResolver> {
        val binding = binding(StringResolver::class)
        // No builder is needed here because the supplier takes no dependencies.
        binding.bindingProvider = singleton(
            GermanStringResolverSupplier
        )
        return binding
    }
}
