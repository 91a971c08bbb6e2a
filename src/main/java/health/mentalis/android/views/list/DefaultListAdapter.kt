/*
 * Backs an AdapterView with an in-memory list. getView reuses the view it is passed or builds one
 * with createView, and runs onCreateView once for each new view. It then runs onBindView on every
 * call. updateElements swaps the list and notifies observers so the views are bound again.
 */
package health.mentalis.android.views.list

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

class DefaultListAdapter<ElementType : Any>(
    private var elements: List<ElementType> = listOf(),
    private val createView: () -> View,
    private val onCreateView: ((view: View) -> Unit)? = null,
    private val onBindView: ((view: View, position: Int, element: ElementType) -> Unit)? = null
) : BaseAdapter() {
    override fun getItem(position: Int) = elements[position]

    /**
     * Ids are plain positions, so an item's id changes whenever its position in the list changes.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getCount(): Int = elements.count()

    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        val element = getItem(position)
        var viewToUse = view
        if (viewToUse == null) {
            viewToUse = createView()
            onCreateView?.invoke(viewToUse)
        }
        onBindView?.let { it(viewToUse, position, element) }
        return viewToUse
    }

    fun updateElements(elements: List<ElementType>) {
        this.elements = elements
        notifyDataSetChanged()
    }
}
