package health.mentalis.android.views.util

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * The layout is inflated unattached, configured through apply, then added to parentView.
 */
interface InflateUtil {
    /**
     * Inflates given [layoutResource] and adds it's view to [parentView] with apply closure
     */
    fun <ViewType : View> inflateCustomView(
        context: Context,
        layoutResource: Int,
        parentView: ViewGroup,
        apply: (ViewType.() -> Unit)? = null
    )
}
