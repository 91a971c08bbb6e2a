package health.mentalis.android.views.util

import android.content.Context
import android.widget.EditText

/**
 * Utilities to show and hide a keyboard.
 */
interface KeyboardUtil {
    /**
     * Allows to show the keyboard, e.g. for input fields.
     * @param context [Context] of a container which should contain the [androidx.fragment.app.Fragment] or [android.app.Activity] in which the keyboard should be shown.
     * @param editText [EditText] for which the keyboard should be shown.
     */
    fun showKeyboard(context: Context, editText: EditText)

    /**
     * Allows to hide the keyboard.
     * @param context [Context] of a container which should contain the [androidx.fragment.app.Fragment] or [android.app.Activity] in which the keyboard should be hidden.
     */
    fun hideKeyboard(context: Context)
}
