/*
 * Supplies the free-text input view for a text task: it exposes the trimmed contents of its edit
 * field, reports each edit to its task logic so the done button can be rechecked, and can empty
 * the field when the task is reset.
 */
package health.mentalis.android.components.task._TODO.standard.logic.text

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import health.mentalis.android.R
import health.mentalis.android.components.task._TODO.standard.logic.AbstractTaskContentLayout
import org.androidannotations.annotations.EViewGroup

@EViewGroup(R.layout.layout_standard_task_text)
@Suppress("Unused")
open class TextTaskContentLayout(context: Context) : AbstractTaskContentLayout<TextTaskLogic>(context) {

    /**
     * Trimmed, so input made only of whitespace reads as empty.
     */
    val text: String
        get() = findViewById<EditText>(R.id.editText).text?.trim().toString() ?: ""

    override fun doInitialize() {
        super.doInitialize()


        findViewById<EditText>(R.id.editText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Nothing to do
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Nothing to do
            }

            // Clearing the field through clearText also edits the text, so a reset reaches the
            // done-button check through this path too.
            override fun afterTextChanged(s: Editable?) {
                taskLogic.onTextChanged()
            }
        })
    }

    fun clearText() {
        findViewById<EditText>(R.id.editText).text.clear()
    }
}
