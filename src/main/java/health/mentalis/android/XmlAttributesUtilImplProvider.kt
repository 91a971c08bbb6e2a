/*
 * Returns a new XmlAttributesUtilImpl on each call, taking no arguments.
 */
package health.mentalis.android

import health.mentalis.android.views.util.XmlAttributesUtilImpl

object XmlAttributesUtilImplProvider : () -> XmlAttributesUtilImpl {

    override fun invoke() = XmlAttributesUtilImpl()
}
