/*
 * Inflates a layout without attaching it, lets the caller configure it as the requested view type,
 * then adds it to the parent.
 */
package health.mentalis.android.views.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class InflateUtilImpl : InflateUtil {
    /**
     * Inflates given [layoutResource] and adds it's view to [ViewGroup.addView] with apply closure
     */
    @Suppress("UNCHECKED_CAST")
    override fun <ViewType : View> inflateCustomView(
        context: Context,
        layoutResource: Int,
        parentView: ViewGroup,
        apply: (ViewType.() -> Unit)?
    ) {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        // The unchecked cast is only checked against View at runtime, so a wrong type argument
        // fails where apply uses the view.
        val inflatedLayout: ViewType = (
            inflater.inflate(layoutResource, parentView, false)
                as ViewType
            )

        apply?.invoke(inflatedLayout)

        parentView.addView(inflatedLayout)
    }
}
