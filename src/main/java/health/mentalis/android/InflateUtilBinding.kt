/*
 * Builds a service locator binding for InflateUtil whose provider comes from singleton applied to
 * InflateUtilImplProvider.
 */
package health.mentalis.android

import health.mentalis.android.views.util.InflateUtil
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton

object InflateUtilBinding : () -> Binding<InflateUtil> {

    override fun invoke(): Binding<InflateUtil> =
        binding(InflateUtil::class).apply {
            // The provider object itself is passed rather than an instance, so when construction
            // happens is up to singleton.
            bindingProvider = singleton(InflateUtilImplProvider)
        }
}
