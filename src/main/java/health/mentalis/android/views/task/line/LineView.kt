/*
 * Draws a line with an optional arrow at each end, set up from XML attributes or by calls from
 * code. initialize reads the startEndpoint and endEndpoint enums and the lineHeight dimension,
 * then passes them to the public setters. setEndpoint is the shared step that shows or hides each
 * end image.
 */
package health.mentalis.android.views.task.line

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.shared.model.LineEndpoint
import kotlinx.android.synthetic.main.view_line.view.lineContainer

class LineView : FrameLayout, CustomView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        customViewUtil.initialize(this, R.layout.view_line, R.styleable.LineView, attrs, defStyleAttr, 0)
    }

    override fun initialize(typedArray: TypedArray?) {
        // These defaults apply when the attribute is absent, giving a line with no start mark and
        // an arrow at the end.
        val defaultStartEndpoint = LineEndpoint.None
        val defaultEndEndpoint = LineEndpoint.Arrow

        // The !! relies on parseAttributeEnum returning the supplied non-null default when the
        // attribute is missing.
        val startEndpoint = xmlAttributesUtil.parseAttributeEnum(typedArray, R.styleable.LineView_startEndpoint, LineEndpoint::class, defaultStartEndpoint)!!
        setStartEndpoint(startEndpoint)

        val endEndpoint = xmlAttributesUtil.parseAttributeEnum(typedArray, R.styleable.LineView_endEndpoint, LineEndpoint::class, defaultEndEndpoint)!!
        setEndEndpoint(endEndpoint)

        // The height is changed only when the attribute is given; otherwise the layout's own
        // height stays.
        xmlAttributesUtil.parseAttributeDimension(typedArray, R.styleable.LineView_lineHeight)?. apply {
            setLineHeight(this)
        }
    }

    fun setStartEndpoint(startEndpoint: LineEndpoint) {
        setEndpoint(findViewById(R.id.startEndpointView), true, startEndpoint)
    }

    fun setEndEndpoint(endEndpoint: LineEndpoint) {
        setEndpoint(findViewById(R.id.endEndpointView), false, endEndpoint)
    }

    /**
     * Replaces the container's layout params, keeping its current width. The float height is
     * truncated, so 2.7f becomes 2 px.
     */
    fun setLineHeight(height: Float) {
        findViewById<LinearLayout>(R.id.lineContainer).layoutParams = FrameLayout.LayoutParams(lineContainer.layoutParams.width, height.toInt())
    }

    /**
     * None uses GONE, so the end takes no space. Arrow shows the up image at the start and the
     * down image at the end.
     */
    private fun setEndpoint(view: ImageView, isStartEndpoint: Boolean, endpoint: LineEndpoint) {
        when (endpoint) {
            LineEndpoint.None -> view.visibility = View.GONE
            LineEndpoint.Arrow -> {
                view.visibility = View.VISIBLE
                if (isStartEndpoint) {
                    view.setImageResource(R.drawable.arrow_endpoint_up)
                } else {
                    view.setImageResource(R.drawable.arrow_endpoint_down)
                }
            }
        }
    }
}
