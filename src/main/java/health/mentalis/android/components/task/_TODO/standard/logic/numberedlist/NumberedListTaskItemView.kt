/*
 * Shows one row of the numbered list: a 1-based number, an editable text and a delete icon. It
 * reports edits and deletions back to the owning content layout by the row position it was bound
 * with.
 */
package health.mentalis.android.components.task._TODO.standard.logic.numberedlist

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import health.mentalis.android.R
import org.androidannotations.annotations.EViewGroup
import org.androidannotations.annotations.ViewById

@EViewGroup(R.layout.health_mentalis_android_components_task_standardtask_contentlayout_numberedlist_numbereditem)
open class NumberedListTaskItemView(context: Context) : FrameLayout(context) {

    fun bind(taskContent: NumberedListTaskContentLayout, position: Int, text: String) {
        // The position is 0-based, so the row at position 0 is shown with the number 1 through the
        // format string.
        indexTextView.text = context.getString(R.string.task_numbered_list_number_format, position + 1)
        editText.setText(text)
        editText.addTextChangedListener(object : TextWatcher {
            // Reads the EditText's whole current text rather than the edited span and passes it on
            // with the position captured at bind time.
            override fun afterTextChanged(s: Editable?) = taskContent.onTextChange(position, editText.text.toString())
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })
        // The delete click uses the same captured position, so the logic removes the entry at the
        // index this row was last bound to.
        deleteButton.setOnClickListener { taskContent.onDeleteButtonClicked(position) }
    }

    @ViewById lateinit var editText: EditText
    @ViewById lateinit var indexTextView: TextView
    @ViewById lateinit var deleteButton: ImageView

}
