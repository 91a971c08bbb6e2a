/*
 * Registers MarkdownLinkResolver with the service locator. Invoking it creates a binding keyed by
 * the MarkdownLinkResolver class and assigns a singleton provider that yields
 * MarkdownLinkResolverImpl via MarkdownLinkResolverImplSupplier.
 */
package health.mentalis.shared

import health.mentalis.shared.util.markdown.MarkdownLinkResolver
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class MarkdownLinkResolverBinding(
    private val builder: ServiceLocatorBuilder,
) : Function0<Binding<MarkdownLinkResolver>> {
    override operator fun invoke(): Binding<MarkdownLinkResolver> {
        val binding = binding(MarkdownLinkResolver::class)
        // The provider is assigned before the binding is returned, so this method never hands out
        // a binding with the provider unset.
        binding.bindingProvider = singleton(
            MarkdownLinkResolverImplSupplier(
                builder = builder,
            )
        )
        return binding
    }
}
