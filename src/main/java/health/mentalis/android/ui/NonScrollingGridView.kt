package health.mentalis.android.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

class NonScrollingGridView : GridView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // measure with a very large maximum height so all rows are laid out and the grid never scrolls itself
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0xFFFFFF, MeasureSpec.AT_MOST))
        // Storing the measured height in layout params keeps the grid at its full content height,
        // so its parent does the scrolling.
        layoutParams.height = measuredHeight

    }

}
