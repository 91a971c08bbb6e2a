/*
 * A ViewPager whose height follows its pages instead of its layout spec, depending on
 * heightResizeType, with an optional maxHeight cap. The adapter calls setCurrentView whenever the
 * primary page changes, and that call triggers a new measure pass. FIXED defers entirely to the
 * normal ViewPager measuring.
 */
package health.mentalis.android.views.pager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class DynamicHeightViewPager : ViewPager {
    private var currentView: View? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Upper bound in pixels on the measured height; null means no cap.
     */
    var maxHeight: Int? = null

    var heightResizeType: HeightResizeType = HeightResizeType.RESIZE_TO_HIGHEST_PAGE

    enum class HeightResizeType {
        FIXED,
        RESIZE_TO_SELECTED_PAGE,
        RESIZE_TO_HIGHEST_PAGE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        when (heightResizeType) {
            HeightResizeType.RESIZE_TO_HIGHEST_PAGE -> {
                // Only attached children are measured, so pages beyond the offscreen limit are not
                // counted; PagerView raises that limit for this mode.
                var maxChildHeight = 0
                (0 until childCount).map { getChildAt(it) }.forEach { v ->
                    v.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                    if (v.measuredHeight > maxChildHeight) {
                        maxChildHeight = v.measuredHeight
                    }
                }
                // Caps the tallest height at maxHeight; for example, pages of 300 and 500 with
                // maxHeight 400 give an exact height of 400.
                maxChildHeight = maxHeight?.let { max -> if(max < maxChildHeight) max else maxChildHeight } ?: maxChildHeight
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY))
            }
            HeightResizeType.RESIZE_TO_SELECTED_PAGE -> {
                // Local copy so the mutable property can be smart-cast after the null check.
                val currentView = currentView
                // Until the adapter has reported a primary page, the pager falls back to the
                // normal measurement.
                if (currentView == null) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                    return
                }

                // UNSPECIFIED lets the page report its natural height, which is then capped by
                // maxHeight and forced on the pager as EXACTLY.
                currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                var currentViewHeight = currentView.measuredHeight
                currentViewHeight = maxHeight?.let { max -> if(max < currentViewHeight) max else currentViewHeight } ?: currentViewHeight
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(currentViewHeight, MeasureSpec.EXACTLY))

            }
            HeightResizeType.FIXED -> {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    /**
     * Each call requests a new layout, so RESIZE_TO_SELECTED_PAGE picks up the new page's height.
     */
    fun setCurrentView(view: View) {
        val previousView = currentView
        currentView = view
        if (previousView == null) { // first view set: defer the relayout via post
            post { requestLayout() }
            return
        }
        requestLayout()
    }


}
