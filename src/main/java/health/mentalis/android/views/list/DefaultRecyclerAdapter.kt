/*
 * Feeds a RecyclerView from a list, with an optional header row at position 0 and an optional
 * footer row at the last position. Each of these exists when its type-id callback is set. When a
 * header exists, adapter positions map to list indexes by subtracting one, and element callbacks
 * receive that index. Header and footer views come from their own callbacks, are never bound and
 * are made non-recyclable.
 */
package health.mentalis.android.views.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class DefaultRecyclerAdapter<ElementType : Any>(
    private var elements: List<ElementType> = listOf(),
    private val createView: (viewTypeId: Int) -> View,
    private val getViewTypeId: ((position: Int, element: ElementType) -> Int)? = null,
    private val isViewRecyclable: ((viewTypeId: Int) -> Boolean)? = null,
    private val getUniqueItemId: ((position: Int, element: ElementType) -> Long)? = null,
    private val onCreateView: ((view: View) -> Unit)? = null,
    private val onBindView: ((view: View, element: ElementType) -> Unit)? = null,
    private val getHeaderViewTypeId: (() -> Int)? = null,
    private val getHeaderView: (() -> View)? = null,
    private val getFooterViewTypeId: (() -> Int)? = null,
    private val getFooterView: (() -> View)? = null
) : RecyclerView.Adapter<DefaultRecyclerAdapter.ViewHolder>() {
    val hasHeader get() = getHeaderViewTypeId != null
    val hasFooter get() = getFooterViewTypeId != null

    init {
        // Stable ids are claimed only when getUniqueItemId is given; otherwise getItemId falls
        // back to RecyclerView's default.
        setHasStableIds(getUniqueItemId != null)
    }

    /**
     * Example: 3 elements with a header and a footer give 5 items; position 0 is the header, 4 is
     * the footer, and 2 maps to element index 1.
     */
    override fun getItemCount() = elements.count() + (if (hasHeader) 1 else 0) + (if (hasFooter) 1 else 0)

    /**
     * Any null result, including one from a missing getViewTypeId, falls back to the default view
     * type.
     */
    override fun getItemViewType(position: Int): Int =
        when {
            hasHeader && isFirstElement(position) -> getHeaderViewTypeId?.invoke()
            hasFooter && isLastElement(position) -> getFooterViewTypeId?.invoke()
            else -> {
                val (elementPosition, element) = getElementByPosition(position)
                getViewTypeId?.invoke(elementPosition, element)
            }
        } ?: super.getItemViewType(position)

    override fun getItemId(position: Int) =
        when {
            hasHeader && isFirstElement(position) || hasFooter && isLastElement(position) -> null
            else -> {
                val (elementPosition, element) = getElementByPosition(position)
                getUniqueItemId?.invoke(elementPosition, element)
            }
        } ?: super.getItemId(position)

    /**
     * Header and footer are recognised only by type id, so their ids must differ from every
     * regular element type. A header id without getHeaderView, or a footer id without
     * getFooterView, fails here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val isHeaderItem = getHeaderViewTypeId?.invoke() == viewType
        val isFooterItem = getFooterViewTypeId?.invoke() == viewType
        val isRegularItem = !isHeaderItem && !isFooterItem

        val view = when {
            isHeaderItem -> getHeaderView!!.invoke()
            isFooterItem -> getFooterView!!.invoke()
            isRegularItem -> createView(viewType)
            else -> throw RuntimeException("can not create recycler view item")
        }

        // Every item fills the parent's width and wraps its height, replacing any params set by
        // the view factories.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        if (isRegularItem) onCreateView?.let { it(view) }

        val holder = ViewHolder(view)
        val isRecyclable = when {
            isRegularItem -> isViewRecyclable?.invoke(viewType)
            else -> false
        }

        // Recyclability is changed only when a value was decided and it differs from the holder's
        // current flag.
        if (isRecyclable != null && holder.isRecyclable != isRecyclable)
            holder.setIsRecyclable(isRecyclable)

        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (!(hasHeader && isFirstElement(position) || hasFooter && isLastElement(position))) {
            val (_, element) = getElementByPosition(position)

            onBindView?.let { it(holder.view, element) }
        }
    }

    fun updateElements(elements: List<ElementType>) {
        this.elements = elements
        notifyDataSetChanged()
    }

    private fun getElementByPosition(pos: Int): Pair<Int, ElementType> {
        val elementPosition = if (hasHeader) pos - 1 else pos
        return elementPosition to elements[elementPosition]
    }

    private fun isFirstElement(pos: Int) = pos == 0
    private fun isLastElement(pos: Int) = pos == itemCount - 1

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
