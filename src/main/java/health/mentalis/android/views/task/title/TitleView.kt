/*
 * Shows a title string in one of two styles by toggling two TextViews from the view_title layout.
 * Assigning titleText or titleStyle reruns update. update makes the matching TextView visible with
 * the text and hides the other, or hides both for None. initialize lays the view out vertically
 * and centred, renders the defaults, then applies XML attributes: text from index 1, then style
 * from index 0. Each attribute that is present triggers another update.
 */
package health.mentalis.android.views.task.title

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import health.mentalis.android.R
import health.mentalis.android.views.CustomView

class TitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), CustomView {
    //
    // Properties
    //

    var titleText = ""
        set(value) {
            field = value
            update()
        }

    var titleStyle = TitleStyle.None
        set(value) {
            field = value
            update()
        }

    //
    // Init
    //

    init {
        customViewUtil.initialize(this, R.layout.view_title, R.styleable.TitleView, attrs, defStyleAttr, 0)
    }

    override fun initialize(typedArray: TypedArray?) {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Runs before the attributes are read, so the default None hides both text views even when
        // no attributes are given.
        update()

        xmlAttributesUtil.parseAttributeString(typedArray, 1)?.also {
            titleText = it
        }

        xmlAttributesUtil.parseAttributeEnum(typedArray, 0, TitleStyle::class)?.also {
            titleStyle = it
        }
    }

    //
    // Privates
    //

    private fun update() {
        when (titleStyle) {
            TitleStyle.None -> {
                findViewById<TextView>(R.id.headlineTextView).visibility = View.GONE
                findViewById<TextView>(R.id.userLabelTextView).visibility = View.GONE
            }
            TitleStyle.Headline -> {
                findViewById<TextView>(R.id.headlineTextView).visibility = View.VISIBLE
                // Text is written only to the visible view, so the hidden one keeps whatever it
                // last held.
                findViewById<TextView>(R.id.headlineTextView).text = titleText
                findViewById<TextView>(R.id.userLabelTextView).visibility = View.GONE
            }
            TitleStyle.UserLabel -> {
                findViewById<TextView>(R.id.headlineTextView).visibility = View.GONE
                findViewById<TextView>(R.id.userLabelTextView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.userLabelTextView).text = titleText
            }
        }
    }
}
