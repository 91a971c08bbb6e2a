/*
 * Shows a square view that holds one CirclesItemView for each CircleData and keeps each circle's
 * position in a mapped space. In that space the view's center is zero and one unit is half the
 * padded width or height, so stored positions can be turned back into pixels. Assigning circleData
 * rebuilds the child views and wires their listeners to write position and selection back into the
 * data objects before calling the subclass hooks. Sizes and positions are applied only after the
 * first onSizeChanged has been handled on a posted message. Circles with no stored position get a
 * default spot on a ring around the center, with random angular jitter.
 */
package health.mentalis.android.views.task.circle

import android.content.Context
import android.content.res.TypedArray
import android.os.Handler
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.util.XmlAttributesUtil
import health.mentalis.shared.manager.user.UserManager
import health.mentalis.shared.media.image.ImageResolver
import health.mentalis.shared.model.Avatar
import health.mentalis.shared.model.Coordinate
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

abstract class AbstractCirclesView : FrameLayout, CustomView {

    /**
     * Both shorter constructors funnel into this one, which passes the layout, the styleable set,
     * the attributes and a zero default style resource to the shared initializer.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        this.customViewUtil.initialize(this, R.layout.view_abstract_circles, R.styleable.AbstractCirclesView, attributeSet, defStyleAttr, 0)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    private val imageResolver: ImageResolver by this.serviceLocator.get(ImageResolver::class)
    private val userManager: UserManager by this.serviceLocator.get(UserManager::class)

    /**
     * A null positionMapped means the circle has not been placed yet. The listeners change
     * positionMapped and selected on the same instance, so hooks receive the updated list.
     */
    data class CircleData(
        val inputListItemClientUuid: String,
        var itemPropertyClientUuid: String?,
        val text: String,
        var positionMapped: Coordinate? = null,
        var selected: Boolean = false
    )

    protected var circles: List<CircleData> = emptyList()

    /**
     * Once true, later size changes are ignored, so the container dimensions come only from the
     * first resize.
     */
    private var isViewSizeInitialized: Boolean = false

    var containerWidth: Double = 0.0
        private set
    var containerHeight: Double = 0.0
        private set

    var containerPaddingHorizontal: Double = 0.0
        private set
    var containerPaddingVertical: Double = 0.0
        private set

    val centerX: Double
        get() = this.containerWidth / 2.0

    val centerY: Double
        get() = this.containerHeight / 2.0

    /**
     * Padded width, half of which is one mapped unit; for example, width 1000 gives padding 33.4,
     * totalWidth 933.2 and a unit of 466.6 px.
     */
    val totalWidth: Double
        get() = this.containerWidth - this.containerPaddingHorizontal * 2.0

    val totalHeight: Double
        get() = this.containerHeight - this.containerPaddingVertical * 2.0

    protected var views: MutableList<CirclesItemView> = mutableListOf()

    override fun initialize(typedArray: TypedArray?) {
        //Layout settings
        this.clipChildren = false
        this.clipToPadding = false
        this.background = ContextCompat.getDrawable(context, R.drawable.circles_background)

        //User image
        val avatar: Avatar? = this.userManager.getAvatar()
        if (avatar != null) {
            val imageId: Int? = this.imageResolver.getImage(avatar.imageKey)
            if (imageId != null) {
                findViewById<ImageView>(R.id.avatarView).setImageDrawable(ContextCompat.getDrawable(context, imageId))
            }
        }

        //XML Parameters
        this.xmlAttributesUtil.parseAttributeBoolean(typedArray, 0)?.let {
            // The boolean at styleable index 0, when present, sets isEnabled.
            this.isEnabled = it
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //Make square
        val size: Int = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY)
        super.onMeasure(size, size)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The resize is posted to a Handler instead of running here, so onResize runs after this
        // layout pass has finished.
        super.onSizeChanged(w, h, oldw, oldh)

        //Handle the new size asynchronously
        Handler().post { this.onResize(w.toDouble(), h.toDouble()) }
    }

    /**
     * The views list is replaced before the rebuild so that its indices match the new circles. If
     * the size is not known yet, positioning waits for onResize.
     */
    var circleData: List<CircleData>
        get() = circles
        set(value) {
            this.circles = value

            this.views = mutableListOf()
            this.initializeCircleViews(value)
            this.updateCirclesSizeAndPosition()
        }

    private fun initializeCircleViews(circles: List<CircleData>) {
        //Clear existing views
        findViewById<FrameLayout>(R.id.circlesContainer).removeAllViews()

        //Add all new Views
        for (circle in circles) {
            //Create View
            val circlesItemView = CirclesItemView(context)

            //Initialize
            circlesItemView.initialize(this)

            //Set values
            circlesItemView.setText(circle.text)
            circlesItemView.circleSelected = circle.selected

            //Set listeners
            circlesItemView.onPositionChangedListener = { newPosition: Coordinate ->
                circle.positionMapped = this.convertActualPointToMappedPoint(newPosition)

                this.onPositionChanged(circles)
            }
            // Position changes are stored in mapped form via convertActualPointToMappedPoint. The
            // whole list is then handed to the hook, not only the changed item.
            circlesItemView.onSelectionChangedListener = { newIsSelected: Boolean ->
                circle.selected = newIsSelected

                this.onSelectionChanged(circles)
            }

            //Subclass initialization
            this.initializeView(circlesItemView)

            //Add as view
            findViewById<FrameLayout>(R.id.circlesContainer).addView(circlesItemView)
            // Views are appended in the same order as the circles, and
            // updateCirclesSizeAndPosition pairs views[i] with circles[i] by this order.
            this.views.add(circlesItemView)
        }
    }

    /**
     * Called on each new item after its text, selection and listeners are set, but before it is
     * added to the container.
     */
    protected abstract fun initializeView(view: CirclesItemView)

    protected open fun onPositionChanged(circles: List<CircleData>) {}

    protected open fun onSelectionChanged(circles: List<CircleData>) {}

    private fun onResize(width: Double, height: Double) {
        //Check if View size is already initialized. If this is the case we do not need to continue
        if (this.isViewSizeInitialized) {
            return
        }
        // Set before the dimensions are stored, so any later posted resize returns at the check
        // above.
        this.isViewSizeInitialized = true

        this.containerWidth = width
        this.containerHeight = height

        // The horizontal padding is about a third of the vertical padding; for example, a width of
        // 1000 gives 100 - 66.6 = 33.4 px, while a height of 1000 gives 100 px.
        this.containerPaddingHorizontal = (width * CIRCLE_SIZE_PERCENTAGE * 0.5) - (width * CIRCLE_SIZE_PERCENTAGE * 0.333)
        this.containerPaddingVertical = (height * CIRCLE_SIZE_PERCENTAGE * 0.5)

        this.updateCirclesSizeAndPosition()
    }

    private fun updateCirclesSizeAndPosition() {
        // Does nothing until onResize has run. The first pass stores the defaults it fills in, so
        // later calls reuse the same random spots instead of rolling new ones.
        if (this.isViewSizeInitialized) {
            //Check initial positions, if they are null we need to calculate a random position based on the default position rules
            for (viewIndex in 0 until this.views.size) {
                // Indexes circles by the size of views, which relies on both lists having the same
                // length.
                var positionMapped: Coordinate? = this.circles[viewIndex].positionMapped

                if (positionMapped == null) {
                    //Get random initial position
                    positionMapped = this.getDefaultMappedPosition(viewIndex)
                }
                this.circles[viewIndex].positionMapped = positionMapped
            }

            //Start the update
            for (viewIndex in 0 until this.views.size) {
                //Update the size
                this.views[viewIndex].layout.setSize(this.containerWidth * CIRCLE_SIZE_PERCENTAGE, this.containerHeight * CIRCLE_SIZE_PERCENTAGE)

                //Update the position
                val positionMapped: Coordinate = this.circles[viewIndex].positionMapped!!
                // Each circle is sized to 20% of the container's width and height, and its mapped
                // position is turned back into pixels; for example, mapped x 0.4286 with a width
                // of 1000 gives about 700.
                val positionActual: Coordinate = this.convertMappedPointToActualPoint(positionMapped)
                this.views[viewIndex].layout.setPosition(positionActual)
            }
        }
    }

    private fun getDefaultMappedPosition(index: Int): Coordinate {
        // Spacing between neighbours on the ring; for example, 4 circles are 90 degrees apart.
        val angle: Double = 360.0 / this.views.size
        // The jitter range narrows as the count grows, and above 10 circles there is none; a
        // single circle may land anywhere on the ring.
        val angleDeviation: Double = when (this.views.size) {
            1 -> 360.0
            2 -> 72.0
            3 -> 41.5
            4 -> 27.0
            5 -> 18.0
            6 -> 12.0
            7 -> 8.0
            8 -> 5.0
            9 -> 2.7
            10 -> 1.0
            else -> 0.0
        }

        // With y growing downward, -90 degrees is the top, so index 0 starts at the top and later
        // indices go clockwise; for example, index 1 of 4 lands at 0 degrees, on the right.
        val originalAngle: Double = -90.0 + (angle * index)
        val angleWithDeviation: Double = originalAngle + (if (angleDeviation != 0.0) Random.Default.nextDouble(-angleDeviation, angleDeviation) else angleDeviation)
        val angleWithDeviationInRadians: Double = Math.toRadians(angleWithDeviation)

        // The radius is half the smaller side scaled by 0.7; for example, a 1000 px square gives
        // 350 px.
        val distanceFromCenter: Double = if (this.containerWidth < this.containerHeight) ((this.containerWidth / 2.0)) else (this.containerHeight / 2.0)
        val distanceFromCenterWithOffset: Double = distanceFromCenter * CIRCLE_INITIAL_POSITION_OFFSET_PERCENTAGE

        val circleX: Double = (this.containerWidth / 2.0) + (distanceFromCenterWithOffset * cos(angleWithDeviationInRadians))
        val circleY: Double = (this.containerHeight / 2.0) + (distanceFromCenterWithOffset * sin(angleWithDeviationInRadians))

        // z grows by 0.2 per index, so index 3 gets about 0.6; it passes through both conversions
        // unchanged.
        val circleZ: Double = CIRCLE_OFFSET_Z_INCREASE * index.toDouble()

        val actualPoint: Coordinate = Coordinate(circleX, circleY, circleZ)
        return this.convertActualPointToMappedPoint(actualPoint)
    }

    /**
     * For example, x 700 in a 1000-wide view gives (700 - 500) / 466.6 ≈ 0.4286.
     */
    protected fun convertActualPointToMappedPoint(point: Coordinate): Coordinate {
        val normalizedTotalWidth: Double = this.totalWidth / 2.0
        val normalizedTotalHeight: Double = this.totalHeight / 2.0
        return Coordinate((point.x - this.centerX) / normalizedTotalWidth, (point.y - this.centerY) / normalizedTotalHeight, point.z)
    }

    /**
     * Exact inverse of convertActualPointToMappedPoint, so converting one way and then back
     * returns the same pixel point.
     */
    protected fun convertMappedPointToActualPoint(mappedPoint: Coordinate): Coordinate {
        val normalizedTotalWidth: Double = this.totalWidth / 2.0
        val normalizedTotalHeight: Double = this.totalHeight / 2.0
        return Coordinate(mappedPoint.x * normalizedTotalWidth + this.centerX, mappedPoint.y * normalizedTotalHeight + this.centerY, mappedPoint.z)
    }

    companion object {
        private const val CIRCLE_SIZE_PERCENTAGE = 0.2

        //Percentage from the center of the parent Circle
        private const val CIRCLE_INITIAL_POSITION_OFFSET_PERCENTAGE = 0.7

        /**
         * Public, unlike the two constants above it.
         */
        const val CIRCLE_OFFSET_Z_INCREASE: Double = 0.2
    }

}
