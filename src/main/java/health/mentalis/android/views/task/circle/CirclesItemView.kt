/*
 * Shows one draggable, selectable circle holding a text label, whose background, text colour and
 * elevation follow the circleSelected and circleMoving flags. Each flag's setter restyles the
 * view, and circleSelected also reports the new value to onSelectionChangedListener.
 * LayoutComponent keeps the circle's centre, depth and size as doubles. Its setSize sizes the view
 * and fits the label inside the ellipse, and its setPosition clamps the centre into the parent's
 * padded area, places the view and reports the position. initialize(parent) must run before layout
 * is read, since layout is lateinit.
 */
package health.mentalis.android.views.task.circle

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.shared.model.Coordinate

import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

class CirclesItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), CustomView {

    init {
        customViewUtil.initialize(this, R.layout.view_circles_item, null, attrs, defStyleAttr, 0)
    }

    /**
     * Ignores the typed attributes and only applies the style for the current flag values.
     */
    override fun initialize(typedArray: TypedArray?) {
        updateStyle()
    }

    lateinit var layout: LayoutComponent
        private set

    var onPositionChangedListener: ((Coordinate) -> Unit)? = null

    var onSelectionChangedListener: ((Boolean) -> Unit)? = null

    /**
     * Binds the layout helper to the container whose width, height and padding bound this circle's
     * position.
     */
    fun initialize(parent: AbstractCirclesView) {
        layout = LayoutComponent(parent, this)
    }

    fun setText(text: String) {
        findViewById<TextView>(R.id.textView).text = text
    }

    private fun updateStyle() {
        if (circleSelected) {
            background = ContextCompat.getDrawable(context, R.drawable.circles_item_view_background_selected)
            findViewById<TextView>(R.id.textView).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
        } else {
            background = ContextCompat.getDrawable(context, R.drawable.circles_item_view_background)
            findViewById<TextView>(R.id.textView).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.dark_slate_blue
                )
            )
        }
        // A moving circle gets the larger elevation so it casts a deeper shadow while dragged.
        if (circleMoving)
            elevation = resources.getDimension(R.dimen.elevation_large)
        else elevation = resources.getDimension(R.dimen.elevation_small)
    }

    var circleMoving: Boolean = false
        set(moving) {
            field = moving
            updateStyle()
        }

    /**
     * The listener fires on every assignment, even when the value does not change, and it fires
     * before the restyle.
     */
    var circleSelected: Boolean = false
        set(newSelected) {
            field = newSelected
            onSelectionChangedListener?.invoke(newSelected)
            updateStyle()
        }

    inner class LayoutComponent(private val parent: AbstractCirclesView, private val view: CirclesItemView) {
        var x: Double = 0.0
            private set
        var y: Double = 0.0
            private set
        var z: Double = 0.0
            private set

        var width: Double = 0.0
            private set

        var height: Double = 0.0
            private set

        fun setSize(width: Double, height: Double) {
            this.width = width
            this.height = height
            this.view.layoutParams.width = this.width.toInt()
            this.view.layoutParams.height = this.height.toInt()
            this.view.requestLayout()

            // Fit the text view into the elliptical background of the circle
            val a = width / 2.0
            val b = height / 2.0

            // Simplifies to factor = clamp(0.8 + 0.15 * (b - a), 0.65, 0.95), so a taller ellipse
            // gets a wider label. Because b - a is in pixels, a 1 px difference already moves
            // factor by 0.15. The clamp keeps 1 - factor² positive, so the square root below is
            // defined.
            val factor = min(max((0.8 + ((a + b) / 2 - a) * 0.3), 0.65), 0.95)
            val linearEccentricityI = factor * a
            val w = 2 * linearEccentricityI
            // The corner at x = factor * a lies on the ellipse, so h = 2b·sqrt(1 - factor²). For a
            // 100×100 view: a = b = 50, factor = 0.8, w = 80, h = 100·0.6 = 60.
            val h = (2 * b) * sqrt(1 - ((linearEccentricityI.pow(2)) / (a.pow(2))))

            // Centres the label box in the view. In the 100×100 example it is placed at (10, 20).
            this.view.findViewById<TextView>(R.id.textView).x = (a - w / 2).toFloat()
            this.view.findViewById<TextView>(R.id.textView).y = (b - h / 2).toFloat()

            this.view.findViewById<TextView>(R.id.textView).layoutParams.width = w.toInt()
            this.view.findViewById<TextView>(R.id.textView).layoutParams.height = h.toInt()
            this.view.findViewById<TextView>(R.id.textView).requestLayout()
        }

        fun getPosition() = Coordinate(x, y, z)

        fun setPosition(point: Coordinate) = setPosition(point.x, point.y, point.z)

        /**
         * Keeps the current depth and changes only the centre.
         */
        fun setPosition(x: Double, y: Double) = setPosition(x, y, z)

        fun setPosition(x: Double, y: Double, z: Double) {
            // Keep the center inside the padded area of the container
            val clampedX =
                min(max(x, 0.0 + parent.containerPaddingHorizontal), parent.containerWidth - parent.containerPaddingHorizontal)
            val clampedY =
                min(max(y, 0.0 + parent.containerPaddingVertical), parent.containerHeight - parent.containerPaddingVertical)

            this.x = clampedX
            this.y = clampedY
            this.z = z
            // view.x and view.y are the top-left corner, so half the size is subtracted. setSize
            // must run first, or the centre lands on the corner.
            this.view.x = (this.x - (width / 2))
                .toFloat()
            this.view.y = (this.y - (height / 2))
                .toFloat()
            this.view.translationZ = this.z.toFloat()

            // Reports the clamped coordinates, not the requested ones.
            this.view.onPositionChangedListener?.invoke(getPosition())
        }
    }
}
