/*
 * Creates a new MarkdownLinkResolverImpl on each call, passing it the builder's service locator as
 * it stands when invoked.
 */
package health.mentalis.shared

import health.mentalis.shared.util.markdown.MarkdownLinkResolverImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class MarkdownLinkResolverImplSupplier(
    private val builder: ServiceLocatorBuilder,
) : Function0<MarkdownLinkResolverImpl> {
    override operator fun invoke(): MarkdownLinkResolverImpl =
        MarkdownLinkResolverImpl(
            builder.serviceLocator
        )
}
