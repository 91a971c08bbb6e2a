/*
 * Shows the numbered list task's editable rows and sends user edits to NumberedListTaskLogic,
 * which owns the list of strings. doInitialize builds an adapter over taskLogic.items that creates
 * each row view and binds it with this layout, its index and its text. Rows call back onTextChange
 * and onDeleteButtonClicked, and the add button calls addElement. The logic then calls update,
 * clearListViewFocus and focusLastElement to refresh the rows and move focus. doInitialize must
 * run before update, because adapter is lateinit.
 */
package health.mentalis.android.components.task._TODO.standard.logic.numberedlist

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import health.mentalis.android.R
import health.mentalis.android.components.task._TODO.standard.logic.AbstractTaskContentLayout
import health.mentalis.android.views.list.DefaultListAdapter
import health.mentalis.android.views.list.DeprecatedNonScrollingListView
import health.mentalis.android.views.list.buildAdapterCallback
import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EViewGroup
import org.androidannotations.annotations.ViewById

@EViewGroup(R.layout.health_mentalis_android_components_task_standardtask_contentlayout_numberedlist)
open class NumberedListTaskContentLayout(context: Context) : AbstractTaskContentLayout<NumberedListTaskLogic>(context) {

    private lateinit var adapter: DefaultListAdapter<String>

    override fun doInitialize() {
        super.doInitialize()
        // Underlines the add button's label through its Paint instead of using a styled string.
        addItemButton.paint.isUnderlineText = true
        adapter = DefaultListAdapter(
                taskLogic.items,
                { NumberedListTaskItemView_.build(context) },
                onBindView = buildAdapterCallback { view: NumberedListTaskItemView, index: Int, item: String -> view.bind(this, index, item) }
        )
        itemList.adapter = adapter
    }

    fun update() {
        adapter.updateElements(taskLogic.items)
    }

    fun clearListViewFocus() {
        // The list's focused child is a row, and the row's focused child is its EditText, so this
        // drops focus from the field being edited; nothing happens when no row holds focus.
        val focusedItemView = itemList.focusedChild as ViewGroup?
        focusedItemView?.focusedChild?.clearFocus()
    }

    fun focusLastElement() {
        // With no rows laid out the index is -1, getChildAt returns null, and the safe call skips
        // the focus request.
        val lastElementIndex = itemList.childCount - 1
        val lastElement = itemList.getChildAt(lastElementIndex)
        lastElement?.requestFocus()
    }

    @Click(R.id.addItemButton)
    fun onAddItemButtonClicked() {
        taskLogic.addElement()
    }

    fun onDeleteButtonClicked(index: Int) {
        taskLogic.removeElement(index)
    }

    fun onTextChange(index: Int, text: String) {
        taskLogic.updateElement(index, text)
    }

    @ViewById lateinit var itemList: DeprecatedNonScrollingListView
    @ViewById lateinit var addItemButton: Button

}
