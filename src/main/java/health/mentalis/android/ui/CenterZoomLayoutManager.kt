package health.mentalis.android.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Scales each child down the farther its center lies from the horizontal center of the list.
 */
class CenterZoomLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {

    var shrinkAmount = 0.35f

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Scaling happens after the scroll so it uses the children's new positions.
        return super.scrollHorizontallyBy(dx, recycler, state).also {
            // Calculate the distance that the full child view is offset from the center
            val viewCenterX = width / 2.0f
            //half of width of child view
            val view = findViewByPosition(findFirstCompletelyVisibleItemPosition()) ?: return@also
            val normalizationFactor = view.width * 0.5f

            // this is the minimum allowed scaling  before the views "bump" into each other
            val scaleDownBy = 1.0f - shrinkAmount

            // this value is so the side views are only just touching the center view
            val scaleDownDistance = 0.0f

            for (i in 0 until childCount) {
                val child = getChildAt(i)!!
                val childCenterX = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2.0f
                val viewOffsetFromCenter = Math.abs(viewCenterX - childCenterX)
                // Offsets beyond half a child width are clamped, so every child that far out gets
                // the minimum scale.
                val clampedViewOffsetFromCenter = Math.min(normalizationFactor, viewOffsetFromCenter)
                val normalizedViewOffsetFromCenter = clampedViewOffsetFromCenter - scaleDownDistance
                val distanceFromCenterRatio = normalizedViewOffsetFromCenter / (normalizationFactor - scaleDownDistance)

                // Linear from 1.0 at the center down to 1 - shrinkAmount at the clamp; with
                // shrinkAmount 0.35 and ratio 0.5, scale is 0.825.
                val scale = (scaleDownBy - 1.0f) * distanceFromCenterRatio + 1.0f

                child.scaleX = scale
                child.scaleY = scale
            }
        }
    }

}
