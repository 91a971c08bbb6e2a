/*
 * Shows the done indicator only when count is positive and shows the count text only when count is
 * above one. Both views must already be inflated as children.
 */
package health.mentalis.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import health.mentalis.android.R

open class IconDoneView: LinearLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun initialize(count: Int) {
        findViewById<LinearLayout>(R.id.iconDoneContainer).visibility = if (count > 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.iconDoneText).visibility = if (count > 1) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.iconDoneText).text = count.toString()
    }

}
