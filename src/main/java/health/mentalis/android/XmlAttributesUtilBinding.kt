/*
 * Builds a service locator binding for XmlAttributesUtil whose provider comes from singleton
 * applied to XmlAttributesUtilImplProvider.
 */
package health.mentalis.android

import health.mentalis.android.views.util.XmlAttributesUtil
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton

object XmlAttributesUtilBinding : () -> Binding<XmlAttributesUtil> {

    override fun invoke(): Binding<XmlAttributesUtil> =
        binding(XmlAttributesUtil::class).apply {
            // The provider object itself is passed rather than an instance, so when construction
            // happens is up to singleton.
            bindingProvider = singleton(XmlAttributesUtilImplProvider)
        }
}
