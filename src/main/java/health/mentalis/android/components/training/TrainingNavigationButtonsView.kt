/*
 * Provides the training navigation buttons as a FrameLayout that inflates its button layout
 * through customViewUtil when built; it adds no listeners or state of its own.
 */
package health.mentalis.android.components.training

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import health.mentalis.android.R
import health.mentalis.android.views.CustomView

@Suppress("Unused")
class TrainingNavigationButtonsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), CustomView {

    init {
        customViewUtil.initialize(this, R.layout.view_training_navigation_buttons, null, attrs, defStyleAttr, 0)
    }
}
