/*
 * Inflates one dashboard menu entry made of an icon and a label, which XML attributes or code can
 * set. The init block passes the layout and the DashboardMenuButtonView styleable to
 * customViewUtil. initialize then applies the image and text from the typed array. Clicks are
 * routed to the inner container rather than to the frame itself.
 */
package health.mentalis.android.components.dashboard

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes

import health.mentalis.android.R
import health.mentalis.android.ui.getTintedDrawable
import health.mentalis.android.views.CustomView

class DashboardMenuButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CustomView {

    init {
        customViewUtil.initialize(
            this,
            R.layout.view_dashboard_menu_button,
            R.styleable.DashboardMenuButtonView,
            attrs,
            defStyleAttr,
            0
        )
    }

    // Attribute indices within R.styleable.DashboardMenuButtonView
    override fun initialize(typedArray: TypedArray?) {
        // When a parser returns null, the ?.let skips that setter, so the layout's default icon or
        // text stays in place.
        with(xmlAttributesUtil) {
            parseAttributeResourceId(typedArray, 0)?.let {
                setImageResourceId(it)
            }
            parseAttributeString(typedArray, 1)?.let {
                setText(it)
            }
        }
    }

    fun setImageResourceId(@DrawableRes imageResourceId: Int) {
        val view = findViewById<ImageView>(R.id.imageView)
        // The resource is not set directly: it first goes through getTintedDrawable with the
        // dark_slate_blue colour resource.
        val tintedDrawable = context.getTintedDrawable(imageResourceId, R.color.dark_slate_blue)
        view.setImageDrawable(tintedDrawable)
    }

    fun setText(text: String) {
        findViewById<TextView>(R.id.textView).text = text
    }

    /**
     * The listener goes to containerView, not to this frame, and passing null clears the
     * container's listener. DashboardMenuView's button setters reach their entries through this
     * override.
     */
    override fun setOnClickListener(onClickListener: View.OnClickListener?) {
        findViewById<LinearLayout>(R.id.containerView).setOnClickListener(onClickListener)
    }
}
