/*
 * Shows a horizontal carousel that snaps one item to the center and looks endless, using a
 * PagerSnapHelper together with an InfiniteScrollingAdapter whose raw positions repeat the item
 * list. initialize must run after the adapter is set. Each scroll maps the snapped raw position
 * back to an item index and reports each change once.
 */
package health.mentalis.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import health.mentalis.shared.util.coroutines.CoroutineAware

class HorizontalSnapRecyclerView<ItemType, ViewHolderType: RecyclerView.ViewHolder> : RecyclerView, CoroutineAware {

    var onSnapPositionChangeListener: ((Int, Int, ItemType) -> Unit)? = null
    private val snapHelper = PagerSnapHelper()
    /**
     * Holds the last reported item index and starts at NO_POSITION, so the first snap always
     * reaches the listener.
     */
    private var currentPosition = NO_POSITION

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    @Suppress("UNCHECKED_CAST")
    var infiniteScrollingAdapter: InfiniteScrollingAdapter<ItemType, ViewHolderType>
        get() = adapter as InfiniteScrollingAdapter<ItemType, ViewHolderType>
        set(value) {
            @Suppress("UNCHECKED_CAST")
            adapter = value as Adapter<ViewHolder>
        }

    fun initialize() {
        setHasFixedSize(true)
        layoutManager = CenterZoomLayoutManager(context, HORIZONTAL, false)
        snapHelper.attachToRecyclerView(this)
        // Tapping an item other than the current one smooth-scrolls its view into the snap spot,
        // and that view is found by raw position.
        infiniteScrollingAdapter.clickListener = { position: Int, actualPosition: Int, view: View ->
            if (currentPosition != actualPosition) {
                val layoutManager = layoutManager as LinearLayoutManager
                val snapDistance = snapHelper.calculateDistanceToFinalSnap(layoutManager, layoutManager.findViewByPosition(position)!!)!!
                smoothScrollBy(snapDistance[0], snapDistance[1])
            }
        }
    }

    fun getActualItemCount(): Int {
        return infiniteScrollingAdapter.actualItemCount
    }

    override fun onScrolled(dx: Int, dy: Int) {
        notifySnapPositionChange()
    }

    private fun notifySnapPositionChange() {
        val position = snapHelper.getSnapPosition(layoutManager) ?: return
        // With 7 items, raw position 253 maps to item 1.
        val actualPosition = position % getActualItemCount()
        if (currentPosition != actualPosition) {
            onSnapPositionChangeListener?.invoke(actualPosition, position, infiniteScrollingAdapter.items[actualPosition])
            currentPosition = actualPosition
        }
    }

    fun scrollAndSnapToCenter(offset: Int = 0) {
        val centerPosition = infiniteScrollingAdapter.itemCount / 2
        // Starts from the middle of the raw range, aligned down to a multiple of the item count,
        // so offset picks the item. With 500 raw positions and 7 items, 250 becomes 245, and
        // offset 2 lands on item 2.
        scrollAndSnapToRawPosition(centerPosition - centerPosition % getActualItemCount() + offset)
    }

    fun scrollAndSnapToRawPosition(newPosition: Int) {
        post {
            val layoutManager = layoutManager as LinearLayoutManager
            val firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            val firstCompletelyVisibleView = layoutManager.findViewByPosition(firstVisiblePosition)!!
            val secondCompletelyVisibleView = layoutManager.findViewByPosition(firstVisiblePosition + 1)!!
            val firstSnapDistance = snapHelper.calculateDistanceToFinalSnap(layoutManager, firstCompletelyVisibleView)!!
            val secondSnapDistance = snapHelper.calculateDistanceToFinalSnap(layoutManager, secondCompletelyVisibleView)!!
            val distanceBetweenSnaps = secondSnapDistance[0] - firstSnapDistance[0]
            // Items are treated as evenly spaced: the difference between the two snap distances is
            // one step, multiplied by how many positions away the target is.
            val distanceToNewPosition = (newPosition - firstVisiblePosition) * distanceBetweenSnaps
            scrollBy(firstSnapDistance[0] + distanceToNewPosition, 0)
        }
    }

}
