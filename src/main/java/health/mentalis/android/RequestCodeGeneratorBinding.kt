/*
 * Builds a service locator binding for RequestCodeGenerator whose provider comes from singleton
 * applied to RequestCodeGeneratorImplProvider.
 */
package health.mentalis.android

import health.mentalis.android.util.requestcode.RequestCodeGenerator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton

object RequestCodeGeneratorBinding : () -> Binding<RequestCodeGenerator> {

    override fun invoke(): Binding<RequestCodeGenerator> =
        binding(RequestCodeGenerator::class).apply {
            // The provider object itself is passed rather than an instance, so when construction
            // happens is up to singleton.
            bindingProvider = singleton(RequestCodeGeneratorImplProvider)
        }
}
