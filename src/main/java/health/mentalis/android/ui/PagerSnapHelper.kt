/*
 * Gives the adapter position of the view the helper would snap to, or null when there is no layout
 * manager or no snap view.
 */
package health.mentalis.android.ui

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

fun PagerSnapHelper.getSnapPosition(layoutManager: RecyclerView.LayoutManager?): Int? {
    if(layoutManager == null) {
        return null
    }
    val snapView = findSnapView(layoutManager) ?: return null
    return layoutManager.getPosition(snapView)
}
