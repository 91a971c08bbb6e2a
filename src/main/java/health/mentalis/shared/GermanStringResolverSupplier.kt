/*
 * Stateless supplier that builds a new GermanStringResolver each time it is invoked.
 */
package health.mentalis.shared

import health.mentalis.shared.localization.de.GermanStringResolver

internal object GermanStringResolverSupplier : Function0<GermanStringResolver> {
    override operator fun invoke(): GermanStringResolver =
        GermanStringResolver()
}
