/*
 * Turns circles into a multi-select input. A click toggles a circle's selection, but a new
 * selection is refused once maxSelectableItems circles are already selected. isValid checks that
 * the selected count lies between minSelectableItems and the optional maximum. Selection updates
 * from the base class are forwarded together with that validity to onSelectionChangedListener.
 */
package health.mentalis.android.views.task.circle

import android.content.Context
import android.util.AttributeSet

class SelectCirclesInputView : AbstractCirclesView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Must be at least 1. A null maximum means there is no upper bound.
     */
    var minSelectableItems: Int = 1
        set(value) {
            if (value <= 0) {
                throw IllegalArgumentException("minimum selected item count may not be 0 or less")
            }
            field = value
        }

    var maxSelectableItems: Int? = null
        set(value) {
            if (value != null && value <= 0) {
                throw IllegalArgumentException("maximum selected item count may not be 0 or less")
            }
            field = value
        }

    var onSelectionChangedListener: ((Boolean, List<CircleData>) -> Unit)? = null

    override fun initializeView(
        view: CirclesItemView
    ) {
        registerOnClickListener(view)
    }

    private fun registerOnClickListener(view: CirclesItemView) {
        view.setOnClickListener {
            // Clicks on a disabled view change nothing.
            if (!isEnabled)
                return@setOnClickListener
            if (view.circleSelected) {
                view.circleSelected = false
            } else {
                // The local copy lets the nullable property be smart-cast for the comparison.
                val maxSelectableItems = maxSelectableItems
                // Deselecting is always allowed. Selecting is refused at the cap, so with a
                // maximum of 3 and 3 selected, a fourth click does nothing.
                if (maxSelectableItems == null || selectedItemsCount < maxSelectableItems) {
                    view.circleSelected = true
                }
            }
        }
    }

    val selectedItems: List<CircleData>
        get() = circles.filter { it.selected }

    val selectedItemsCount: Int
        get() = selectedItems.size

    /**
     * Valid when min ≤ count ≤ max, with no upper limit when max is null. For example, with a
     * minimum of 2 and one circle selected, the result is false.
     */
    fun isValid(): Boolean = selectedItems.size.let {
        !(it < minSelectableItems || (maxSelectableItems?.let { maxSelectableItems -> it > maxSelectableItems }
            ?: false))
    }

    override fun onSelectionChanged(circles: List<CircleData>) = onSelectionChangedListener?.invoke(
        isValid(),
        circles
    ) ?: Unit

}
