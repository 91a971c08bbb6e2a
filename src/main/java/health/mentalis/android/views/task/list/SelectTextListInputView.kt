/*
 * A vertical list of checkable text items with a minimum and an optional maximum selection count.
 * initialize builds a DefaultListAdapter whose row views report check changes back to
 * onSelectionChanged. That method writes the new state into the Item, re-applies the row
 * disabling, and passes validity and the current selection to onSelectionChangedListener. When the
 * maximum is reached, unselected rows are disabled so nothing more can be checked; otherwise all
 * rows are enabled. Setting items before initialize has assigned the lateinit adapter throws
 * UninitializedPropertyAccessException.
 */
package health.mentalis.android.views.task.list

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.LinearLayout

import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.list.buildAdapterCallback
import health.mentalis.android.views.list.DefaultListAdapter
import health.mentalis.android.views.util.extensions.getChild
import health.mentalis.android.views.util.extensions.getChildren
import kotlinx.android.synthetic.main.view_select_text_list_input.view.*

class SelectTextListInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), CustomView {

    private lateinit var adapter: DefaultListAdapter<Item>

    // Replaces the adapter's elements, then recomputes which rows are disabled for the new
    // selection count.
    var items: List<Item> = emptyList()
        set(value) {
            field = value
            adapter.updateElements(value)
            updateEnabledAndDisabledState()
        }
    // null means no upper limit; isValid and updateEnabledAndDisabledState both skip the maximum
    // check in that case.
    var maxSelectableItems: Int? = null
        set(value) {
            if (value != null && value <= 0) {
                throw IllegalArgumentException("maximum selectable item count may not be 0 or less")
            }
            field = value
        }
    // Values below 1 are rejected, so an empty selection is never valid.
    var minSelectableItems: Int = 1
        set(value) {
            if (value <= 0) {
                throw IllegalArgumentException("minimum selectable item count may not be 0 or less")
            }
            field = value
        }

    var onSelectionChangedListener: ((valid: Boolean, selectedItems: List<Item>) -> Unit)? = null

    init {
        customViewUtil.initialize(
            customView = this,
            layoutResId = R.layout.view_select_text_list_input,
            attributeStyle = R.styleable.SelectTextListInputView,
            attrs = attrs,
            defStyleAttr = defStyleAttr,
            defStyleRes = 0
        )
    }

    override fun initialize(typedArray: TypedArray?) {
        orientation = VERTICAL

        // A boolean attribute at styleable index 0, if present, sets the initial enabled state; if
        // it is absent, the default is kept.
        xmlAttributesUtil.parseAttributeBoolean(typedArray, 0)?.let {
            isEnabled = it
        }

        adapter = DefaultListAdapter(
            createView = { SelectTextListInputItemView(context = context) },
            onCreateView = buildAdapterCallback { view: SelectTextListInputItemView ->
                view.initialize()
                // Every row created by the adapter reports to this view, using the index given to
                // it in bind.
                view.onSelectionChangedListener = this::onSelectionChanged
            },
            onBindView = buildAdapterCallback { view: SelectTextListInputItemView, index: Int, element: Item ->
                view.bind(index, element)
            }
        )

        listView.setAdapter(adapter)
    }

    // Recomputed on each access by filtering items, so it reflects in-place changes to
    // Item.selected.
    val selectedItems
        get() = items.filter { it.selected }
    val selectedItemsCount
        get() = selectedItems.count()

    // For example, with a minimum of 1 and a maximum of 3, zero selected is invalid, two is valid
    // and four is invalid.
    fun isValid(): Boolean {
        val selectItemsCount = selectedItemsCount
        if (selectItemsCount < minSelectableItems) {
            return false
        }
        if (maxSelectableItems != null && selectItemsCount > maxSelectableItems!!) {
            return false
        }
        return true
    }

    // The maximum rule is re-applied only when enabling, so unselected rows become disabled again
    // if the maximum is already reached.
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        listView.setEnabled(enabled)

        if (enabled) {
            updateEnabledAndDisabledState()
        }
    }

    internal fun onSelectionChanged(index: Int, selected: Boolean) {
        // Mutates the Item in place, so index must be valid in items. The listener gets only the
        // selected items.
        items[index].selected = selected
        updateEnabledAndDisabledState()
        onSelectionChangedListener?.invoke(isValid(), selectedItems)
    }

    // Once the maximum is reached, unselected items are disabled; otherwise all items are enabled.
    private fun updateEnabledAndDisabledState() {
        // While this view is disabled, the enabled state of individual rows is left untouched.
        if (!isEnabled) {
            return
        }
        // For example, with a maximum of 2 and two items checked, every unchecked row is disabled;
        // unchecking one drops the count to 1 and the else branch enables all rows. getChild may
        // return null for an index with no row view, and that index is skipped.
        if (maxSelectableItems != null && selectedItemsCount == maxSelectableItems!!) {
            items.withIndex().forEach { (index, item) ->
                if (!item.selected) {
                    listView.getChild<SelectTextListInputItemView>(index)?.setEnabled(false)
                }
            }
        } else {
            listView.getChildren<SelectTextListInputItemView>().forEach { it.setEnabled(true) }
        }
    }

    // selected is a var so that onSelectionChanged can write the new state directly onto the
    // instance held in items.
    data class Item(
        val inputListItemClientUuid: String,
        var itemPropertyClientUuid: String?,
        val text: String,
        var selected: Boolean
    )
}
