/*
 * Expands a ListView to the full height of all its rows, so every row is shown without the list
 * scrolling itself.
 */
package health.mentalis.android.views.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListView

@Deprecated("Use NonScrollingListView")
class DeprecatedNonScrollingListView : ListView {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // Measure with the largest possible height so all items are laid out without scrolling
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, View.MeasureSpec.AT_MOST))
        // Writing the measured height into the layout params fixes the view at that height for its
        // parent's later layout passes.
        layoutParams.height = measuredHeight
    }
}
