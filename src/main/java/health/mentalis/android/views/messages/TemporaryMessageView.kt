/*
 * A closable message card: it shows a headline, body text and an optional image, filled from XML
 * attributes or from the setters, and passes clicks on its close button to a listener supplied by
 * the caller. Each setter looks its child view up by id, so the layout given in init must contain
 * those ids.
 */
package health.mentalis.android.views.messages

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.util.CustomViewUtil
import health.mentalis.android.views.util.XmlAttributesUtil
import health.mentalis.shared.util.servicelocator.ServiceLocator
import android.content.res.TypedArray

/**
 * A message view for showing temporary messages (can be closed by the user)
 */
class TemporaryMessageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),CustomView {

    /**
     * The view initialization logic lives in this init block
     */
    init {
        customViewUtil.initialize(this, R.layout.view_temporary_message, R.styleable.TemporaryMessageView, attrs, defStyleAttr, 0)
    }

    /**
     * The typed array may be null. Each attribute is applied only when parsing yields a value, so
     * a missing attribute leaves the layout's default content in place.
     */
    override fun initialize(typedArray: TypedArray?) {
        // styleable indices: 0 = text, 1 = headline, 2 = image resource
        xmlAttributesUtil.parseAttributeString(typedArray, 0)
            ?.let { setText(it) }

        xmlAttributesUtil.parseAttributeString(typedArray, 1)
            ?.let { setHeadline(it) }

        // The XML image goes through setImageResourceId, so the image view keeps the visibility
        // set in the layout.
        xmlAttributesUtil.parseAttributeResourceId(typedArray, 2)
            ?.let { setImageResourceId(it) }
    }

    fun setHeadline(text: String) {
        this.findViewById<TextView>(R.id.headline).text = text
    }

    fun setText(text: String) {
        this.findViewById<TextView>(R.id.bottomText).text = text
    }

    /**
     * A null resource sets the image to GONE, so it takes no space and the text moves up. A
     * non-null resource shows the image again, even if an earlier null call hid it.
     */
    fun setImageResource(drawableImageResource: Int?) {
        drawableImageResource?.let {
            findViewById<ImageView>(R.id.imageView).setImageResource(it)
            findViewById<ImageView>(R.id.imageView).visibility = VISIBLE
        } ?: run {
            findViewById<ImageView>(R.id.imageView).visibility = GONE
        }
    }

    /**
     * Unlike setImageResource, this loads the drawable through ContextCompat and never changes
     * visibility, so an image hidden earlier stays hidden.
     */
    fun setImageResourceId(imageResourceId: Int) {
        findViewById<ImageView>(R.id.imageView).setImageDrawable(ContextCompat.getDrawable(context, imageResourceId))
    }

    /**
     * The view has no close handling of its own: removing or hiding the message is left entirely
     * to this listener.
     */
    fun setOnCloseButtonClickListener(onClickListener: OnClickListener) {
        this.findViewById<Button>(R.id.closeButton)
            .setOnClickListener(onClickListener)
    }
}
