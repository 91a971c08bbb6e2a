package health.mentalis.android.views.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Shows and hides the soft keyboard through the [InputMethodManager].
 */
class KeyboardUtilImpl : KeyboardUtil {
    override fun showKeyboard(context: Context, editText: EditText) {
        editText.requestFocus()
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Hides the keyboard of the focused view of the activity [context] belongs to (views often get
     * the activity wrapped in a ContextWrapper); without a focused view there is no keyboard to hide.
     */
    override fun hideKeyboard(context: Context) {
        var activityContext: Context = context
        while (activityContext !is Activity && activityContext is ContextWrapper) {
            activityContext = activityContext.baseContext
        }
        val focusedView: View = (activityContext as? Activity)?.currentFocus ?: return
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(focusedView.windowToken, 0)
    }
}
