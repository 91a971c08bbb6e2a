/*
 * Lets the user drag circles with touch, using one touch listener per circle registered when the
 * base class initializes each item. On down, the listener claims the gesture from the parent,
 * marks the circle as moving, records the offset between the finger and the circle centre, and
 * restacks every circle's depth so the touched one is on top. On move, it places the centre at
 * finger minus offset, and LayoutComponent clamps it to the container. On up or cancel, it
 * releases the gesture and clears the moving flag. Position updates from the base class are
 * forwarded to onPositionChangedListener.
 */
package health.mentalis.android.views.task.circle

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

class MoveCirclesInputView : AbstractCirclesView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var onPositionChangedListener: ((List<CircleData>) -> Unit)? = null

    override fun initializeView(view: CirclesItemView) {
        registerOnTouchListener(view)
    }

    private fun registerOnTouchListener(view: CirclesItemView) {

        // These offsets live in the closure, so each circle keeps its own offset from its down
        // event through its move events.
        var deltaX = 0.0
        var deltaY = 0.0

        view.setOnTouchListener { _, event ->
            if (!isEnabled)
                return@setOnTouchListener true

            val x = event.rawX
            val y = event.rawY

            val action = event.action
            when (action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    // Stops the ancestors from intercepting the moves, for example a scroll
                    // container taking over the drag.
                    view.parent.requestDisallowInterceptTouchEvent(true)
                    view.circleMoving = true
                    // rawX and rawY are screen coordinates, but only their difference from the
                    // centre is kept. For example, down at 500 with the centre at 200 gives a
                    // delta of 300, and a move to 540 then puts the centre at 240.
                    deltaX = x - view.layout.x
                    deltaY = y - view.layout.y
                    // Bring the touched circle to the front and restack the others by their depth
                    var z = 0
                    val list = mutableListOf<CirclesItemView>()
                    list.addAll(views)
                    if (list.size > 1) {
                        // The touched circle sorts last via MAX_VALUE. The others keep their
                        // relative depth order, because sortBy is stable.
                        list
                            .sortBy { if (it == view) Double.MAX_VALUE else it.layout.z }
                    }
                    list
                        .forEach {
                            // Depths become 0, 1, 2 … times CIRCLE_OFFSET_Z_INCREASE, so the
                            // touched circle gets the highest one. Each call also fires that
                            // circle's position listener.
                            it.layout.setPosition(it.layout.x, it.layout.y, z * CIRCLE_OFFSET_Z_INCREASE)
                            z++
                        }
                }
                MotionEvent.ACTION_MOVE -> {
                    val newX = x - deltaX
                    val newY = y - deltaY
                    view.layout.setPosition(newX, newY)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                    view.circleMoving = false
                }
            }
            // Consuming every event keeps this view receiving the rest of the gesture.
            true
        }
    }

    /**
     * The elvis operator makes the expression Unit when no listener is set.
     */
    override fun onPositionChanged(circles: List<CircleData>) = onPositionChangedListener?.invoke(circles) ?: Unit

}
