/*
 * Draws the banner on the training screen: during construction it inflates its layout through
 * customViewUtil and then tints the done icon and the menu icon white. TrainingActivity sets the
 * banner text, its visibility and the menu button's visibility.
 */
package health.mentalis.android.components.training

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import health.mentalis.android.R
import health.mentalis.android.ui.getTintedDrawable
import health.mentalis.android.views.CustomView

@Suppress("Unused")
class TrainingBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), CustomView {

    init {
        customViewUtil.initialize(this, R.layout.view_training_banner, null, attrs, defStyleAttr, 0)
    }

    override fun initialize(typedArray: TypedArray?) {
        findViewById<ImageView>(R.id.bannerIcon).setImageDrawable(getTintedDrawable(context, R.drawable.icon_training_done, R.color.white))
        findViewById<ImageView>(R.id.bannerMenuButton).setImageDrawable(getTintedDrawable(context, R.drawable.icon_menu, R.color.white))
    }
}
