/*
 * Shows or hides a content area and tracks whether it is expanded or collapsed, notifying a
 * listener on each change. The initial state comes from the first styleable attribute, defaulting
 * to collapsed, and sets mainContainer's visibility to match. After inflation, the children
 * declared in XML are moved into childrenContainer, except the one at index 0. expand and collapse
 * act only from the opposite state: they switch visibility between VISIBLE and GONE, then update
 * state, then call onStateChangedListener, and toggleExpandedState chooses between them.
 */
package health.mentalis.android.views.expandable

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.FrameLayout
import android.widget.LinearLayout

import health.mentalis.android.R
import health.mentalis.android.views.CustomView

class ExpandableView : FrameLayout, CustomView {

    companion object {
        private const val DEFAULT_ANIMATION_DURATION = 1.0 // seconds
    }

    enum class State { Collapsed, Expanded }

    /**
     * Being lateinit, state throws UninitializedPropertyAccessException if any method reads it
     * before initialize has assigned it.
     */
    lateinit var state: State
        private set

    /**
     * The listener is called only on a real transition, with the new state, after visibility and
     * state are already updated, so isExpanded inside it agrees with its argument.
     */
    var onStateChangedListener: ((state: State) -> Unit)? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        customViewUtil.initialize(this, R.layout.view_expandable, R.styleable.ExpandableView, attrs, defStyleAttr, 0)
    }

    override fun initialize(typedArray: TypedArray?) {
        // Reads the enum from attribute index 0 of R.styleable.ExpandableView. A missing attribute
        // yields null and so Collapsed. Setting the initial state does not call the listener.
        state = xmlAttributesUtil.parseAttributeEnum(typedArray, 0, State::class)
            ?: State.Collapsed
        when (state) {
            State.Collapsed -> findViewById<FrameLayout>(R.id.mainContainer).visibility = View.GONE
            State.Expanded -> findViewById<FrameLayout>(R.id.mainContainer).visibility = View.VISIBLE
            else -> {}
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The predicate accepts every child except the one at index 0, so only the later children
        // go into childrenContainer.
        customViewUtil.relocateChildViews(this, this.findViewById<LinearLayout>(R.id.childrenContainer)) { index, _ -> index > 0 }
    }

    fun isExpanded() = state == State.Expanded

    fun isCollapsed() = state == State.Collapsed

    fun expandImmediately() = expand(0.0)

    // the duration is currently not applied, the state changes immediately
    fun expand(duration: Double = DEFAULT_ANIMATION_DURATION) {
        // Calling expand while already expanded returns here, so repeated calls neither change
        // visibility nor notify the listener twice.
        if (state != State.Collapsed)
            return

        // GONE, not INVISIBLE, removes the container from layout, so a collapsed view takes no
        // space.
        findViewById<FrameLayout>(R.id.mainContainer).visibility = View.VISIBLE
        state = State.Expanded
        onStateChangedListener?.invoke(state)
    }

    fun collapseImmediately() = collapse(0.0)

    // the duration is currently not applied, the state changes immediately
    fun collapse(duration: Double = DEFAULT_ANIMATION_DURATION) {
        // Same guard as expand: collapse is a no-op unless the view is currently expanded.
        if (state != State.Expanded)
            return

        findViewById<FrameLayout>(R.id.mainContainer).visibility = View.GONE
        state = State.Collapsed
        onStateChangedListener?.invoke(state)
    }

    fun toggleExpandedState(duration: Double = DEFAULT_ANIMATION_DURATION) {
        // Collapsed leads to expand and Expanded to collapse, passing the same duration along.
        when (state) {
            State.Collapsed -> expand(duration)
            State.Expanded -> collapse(duration)
            else -> {}
        }
    }

    private fun runAnimation(
            contentHeight: Int,
            animationDurationInSeconds: Double,
            calculateHeight: (interpolatedTime: Double) -> Double,
            onFinish: (() -> Unit)? = null
    ) {
        // temporarily fix the child container's height to the content height
        findViewById<LinearLayout>(R.id.childrenContainer).layoutParams.height = contentHeight
        findViewById<LinearLayout>(R.id.childrenContainer).requestLayout()

        val heightAnimation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                findViewById<FrameLayout>(R.id.mainContainer).layoutParams.height = calculateHeight(interpolatedTime.toDouble()).toInt()
                findViewById<FrameLayout>(R.id.mainContainer).requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        heightAnimation.duration = ((contentHeight / context.resources.displayMetrics.density) * animationDurationInSeconds).toLong()
        heightAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // reset views to WRAP_CONTENT
                findViewById<FrameLayout>(R.id.mainContainer).layoutParams.height = LayoutParams.WRAP_CONTENT
                findViewById<FrameLayout>(R.id.mainContainer).requestLayout()

                findViewById<LinearLayout>(R.id.childrenContainer).layoutParams.height = LayoutParams.WRAP_CONTENT
                findViewById<LinearLayout>(R.id.childrenContainer).requestLayout()

                onFinish?.invoke()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        findViewById<FrameLayout>(R.id.mainContainer).startAnimation(heightAnimation)
    }
}
