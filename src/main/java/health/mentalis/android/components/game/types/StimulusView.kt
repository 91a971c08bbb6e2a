/*
 * Custom view, built from view_game_stimulus, that shows a stimulus as an optional image and
 * optional text. updateStimulus looks up an image resource by the stimulus uuid and shows the
 * ImageView only when one is found. It shows the text only when the text is neither null nor
 * blank, so either part can be hidden on its own.
 */
package health.mentalis.android.components.game.types

import health.mentalis.shared.util.servicelocator.get

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.shared.media.image.ImageResolver
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.Stimulus

class StimulusView : FrameLayout, CustomView {
    /**
     * The resolver comes from the service locator through a property delegate, not a constructor
     * argument.
     */
    private val imageResolver: ImageResolver by serviceLocator.get()

    /**
     * Every constructor chains to the three-argument one, so the layout is inflated whatever path
     * creates the view.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        customViewUtil.initialize(this, R.layout.view_game_stimulus, null, attrs, defStyleAttr, 0)
    }

    fun updateStimulus(stimulus: Stimulus) {
        // image
        val resource = imageResolver.getImage(stimulus.uuid)
        if (resource != null) {
            findViewById<ImageView>(R.id.imageView).setImageResource(resource)
            findViewById<ImageView>(R.id.imageView).visibility = View.VISIBLE
        } else {
            // hide image view
            findViewById<ImageView>(R.id.imageView).visibility = View.GONE
        }

        // text
        findViewById<TextView>(R.id.textView).text = stimulus.text
        findViewById<TextView>(R.id.textView).visibility =
            if (stimulus.text != null && !stimulus.text!!.isBlank()) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }
}
