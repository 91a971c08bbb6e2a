/*
 * Makes a finite item list look endless by reporting 500 positions and binding each position to
 * the item at position modulo the list size.
 */
package health.mentalis.android.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class InfiniteScrollingAdapter<ItemType, ViewHolderType: RecyclerView.ViewHolder>(val items: List<ItemType>) : RecyclerView.Adapter<ViewHolderType>() {

    var clickListener: ((Int, Int, View) -> Unit)? = null

    protected abstract fun doBindViewHolder(holder: @UnsafeVariance ViewHolderType, item: ItemType, clickListener: (View) -> Unit)

    override fun getItemCount() = 500 /* arbitrary number of items */

    val actualItemCount
        get() = items.size

    protected abstract fun doCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderType {
        return doCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: @UnsafeVariance ViewHolderType, position: Int) {
        // With 3 items, position 4 binds item 1. An empty list makes this modulo throw an
        // ArithmeticException.
        val actualPosition = position % actualItemCount
        // The callback passes both raw and item positions, so the recycler view can locate the
        // tapped view and compare it with its current item.
        doBindViewHolder(holder, items[actualPosition]) {
            clickListener?.invoke(position, actualPosition, it)
        }
    }

}
