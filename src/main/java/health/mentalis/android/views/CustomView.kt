package health.mentalis.android.views

import android.content.res.TypedArray
import health.mentalis.android.views.util.CustomViewUtil
import health.mentalis.android.views.util.XmlAttributesUtil
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.getGlobalServiceLocator
import health.mentalis.shared.util.servicelocator.getValue

/**
 * A view group that inflates its own layout through [customViewUtil] in its `init` block.
 * [CustomViewUtil.initialize] calls back [initialize] with the styled attributes, or with null
 * when the view was built without attributes or without a styleable.
 */
interface CustomView {
    val serviceLocator: ServiceLocator
        get() = getGlobalServiceLocator()

    val customViewUtil: CustomViewUtil
        get() = serviceLocator.getValue()

    val xmlAttributesUtil: XmlAttributesUtil
        get() = serviceLocator.getValue()

    /**
     * Reads the view's attributes from [typedArray]; null when there are none.
     */
    fun initialize(typedArray: TypedArray?) {}
}
