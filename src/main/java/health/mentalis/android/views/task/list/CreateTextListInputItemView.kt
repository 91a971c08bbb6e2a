/*
 * One editable row of a text list, made of an EditText and a delete button, which reports edits
 * and delete taps to callbacks keyed by the row's position. Call initialize before bind, because
 * bind runs updateIsEnabledState, which reads the parent view and the item that those two methods
 * store.
 */
package health.mentalis.android.views.task.list

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.util.graphics.dp
import kotlinx.android.synthetic.main.view_create_text_list_input_item.view.deleteButton
import kotlinx.android.synthetic.main.view_create_text_list_input_item.view.editText

class CreateTextListInputItemView
@JvmOverloads
constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CustomView {

  // Stays -1 until bind runs, so any callback fired before then reports -1 as its position.
  private var index = -1

  private lateinit var createTextListInputView: CreateTextListInputView
  private lateinit var item: CreateTextListInputView.Item

  private var onTextChangedListener: ((Int, String) -> Unit)? = null
  private var onDeleteClickedListener: ((Int) -> Unit)? = null

  init {
    customViewUtil.initialize(
      customView = this,
      layoutResId = R.layout.view_create_text_list_input_item,
      attrs = attrs,
      defStyleAttr = defStyleAttr
    )
  }

  fun initialize(
    createTextListInputView: CreateTextListInputView
  ) {
    this.createTextListInputView = createTextListInputView
    editText.addTextChangedListener(object : TextWatcher {
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

      }

      override fun afterTextChanged(s: Editable?) {
        // Runs after every change, including setText calls, and passes the row's current position
        // with its full text.
        onTextChangedListener?.invoke(index, editText.text.toString())
      }
    })

    deleteButton.setOnClickListener {
      onDeleteClickedListener?.invoke(index)
    }
  }

  fun bind(index: Int, item: CreateTextListInputView.Item) {
    this.index = index
    this.item = item

    // Setting identical text would still fire the listener above and reset the cursor, so it is
    // skipped.
    if (editText.text.toString() != item.text) {
      editText.setText(item.text)
    }

    updateIsEnabledState()
  }

  fun setMaxTextLength(maxTextLength: Int?) {
    if (maxTextLength != null) {
      // This replaces every existing filter, and a null argument leaves the current filters as
      // they are.
      editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxTextLength))
    }
  }

  fun setOnTextChangedListener(onTextChangedListener: ((Int, String) -> Unit)?) {
    this.onTextChangedListener = onTextChangedListener
  }

  fun setOnDeleteClickedListener(onDeleteClickedListener: ((Int) -> Unit)?) {
    this.onDeleteClickedListener = onDeleteClickedListener
  }

  fun getEditTextView(): EditText {
    return editText
  }

  fun getSelection(): IntRange? {
    return if (editText.hasFocus()) {
      // A value of -1 means the field has no selection, so null is returned then, just as it is
      // when the field has no focus.
      if (editText.selectionStart != -1 && editText.selectionEnd != -1) {
        editText.selectionStart..editText.selectionEnd
      } else {
        null
      }
    } else {
      null
    }
  }

  fun setSelection(range: IntRange) {
    editText.requestFocus()
    // Reverses getSelection, since an inclusive range such as 3..7 maps back to setSelection(3,
    // 7).
    editText.setSelection(range.first, range.last)
  }

  fun updateIsEnabledState() {
    // The row is editable only when both the parent view is enabled and the item is editable.
    val isEnabled =
      createTextListInputView.isEnabled &&
      item.isEditable

    this.isEnabled = isEnabled
    editText.isEnabled = isEnabled
    deleteButton.visibility = if (isEnabled) View.VISIBLE else View.GONE

    // The end margin leaves room for the delete button only while the button is shown.
    val editTextLayoutParams = editText.layoutParams as LayoutParams
    editTextLayoutParams.marginEnd = (if (isEnabled) {
      resources.getDimension(R.dimen.create_text_list_input_item_text_margin_right)
    } else {
      0.dp.toFloat()
    }).toInt()
  }
}
